/*
 * Builds a three-class module in memory, loads it into a DefaultEntityClassEngine, then describes
 * the order class, reads the customer's name column through order's customer relation, and prints
 * a query and the request made from it. Each step needs the one before: the engine must hold the
 * module before any lookup, and the request is built against the order group.
 */
package com.calnelor.ultraman.oqsengine.sdk.example;

import com.calnelor.ultraman.metadata.grpc.EntityClassUp;
import com.calnelor.ultraman.metadata.grpc.ModuleUpResult;
import com.calnelor.ultraman.metadata.grpc.RelationUp;
import com.calnelor.ultraman.oqsengine.pojo.compatible.Compatibility;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.impl.ColumnField;
import com.calnelor.ultraman.oqsengine.sdk.FieldUp;
import com.calnelor.ultraman.oqsengine.sdk.compatibilty.CompatibilityLine;
import com.calnelor.ultraman.oqsengine.sdk.event.MetadataModulePreparedEvent;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpCondition;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpContext;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpField;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpOperator;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpQuery;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpSort;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpValue;
import com.calnelor.ultraman.oqsengine.sdk.store.engine.DefaultEntityClassEngine;
import com.calnelor.ultraman.oqsengine.sdk.store.engine.IEntityClassEngine;
import com.calnelor.ultraman.oqsengine.sdk.store.engine.IEntityClassGroup;
import com.calnelor.ultraman.oqsengine.sdk.utils.RelTreeHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

/**
 * The library's start: loads a module's metadata into the engine, describes a class, reads a
 * column through a relation and turns a query into the request the entity store takes.
 */
public class Example {

    public static void main(String[] args) {
        // Classes: document (1) with createTime (11); order (2) with amount (21), father 1 and
        // relation customer (100) from 2 to 3; customer (3) with name (31). No field sets
        // identifier, so each reads false.
        ModuleUpResult module = ModuleUpResult.newBuilder()
            .addEntityClasses(EntityClassUp.newBuilder().setId(1).setCode("document").setName("Document")
                .addFields(FieldUp.newBuilder().setId(11).setName("createTime")))
            .addEntityClasses(EntityClassUp.newBuilder().setId(2).setCode("order").setName("Order").setFather(1)
                .addFields(FieldUp.newBuilder().setId(21).setName("amount"))
                .addRelations(RelationUp.newBuilder().setId(100).setName("customer").setRelOwnerClassId(2).setEntityClassId(3)))
            .addEntityClasses(EntityClassUp.newBuilder().setId(3).setCode("customer").setName("Customer")
                .addFields(FieldUp.newBuilder().setId(31).setName("name")))
            .build();

        IEntityClassEngine engine = new DefaultEntityClassEngine();
        engine.onEvent(new MetadataModulePreparedEvent(module, "tenant", "sales"));

        // loadByCode searches every stored app and ignores the profile; get() throws if no class
        // has code "order".
        IEntityClass order = engine.loadByCode("order", "").get();
        IEntityClassGroup group = engine.describe(order, "");
        // Order's fatherId 1 loads document, whose fatherId 0 ends the walk, so this prints
        // [document].
        System.out.println("fathers of order: "
            + group.getFatherEntityClass().stream().map(IEntityClass::code).collect(Collectors.toList()));
        // Columns reached through a relation are named "_relation.field", here relation customer
        // and field name; get() throws if the group finds no such column.
        ColumnField customerName = group.column("_customer.name").get();
        System.out.println("column " + customerName.name() + " is field " + customerName.id()
            + " of " + customerName.originEntityClass().code());

        ExpQuery query = new ExpQuery()
            .filters(ExpCondition.call(ExpOperator.EQUALS,
                Arrays.asList(new ExpField("_customer.name"), new ExpValue("Alice"))))
            .sort(ExpSort.init().setSorts(Collections.singletonList(
                new ExpSort.FieldSort("createTime", ExpSort.Sort.DESCEND))))
            .range(1, 20);
        System.out.println("query: " + query);

        // Turning UNDERSCORE_JOIN_FIELD on keeps the leading underscore of related field names in
        // the request.
        CompatibilityLine compatibility = new CompatibilityLine();
        compatibility.set(Compatibility.UNDERSCORE_JOIN_FIELD);
        System.out.println("request:\n" + RelTreeHelper.relToCondition(query, new ExpContext(group), compatibility, false, engine, ""));
    }
}
