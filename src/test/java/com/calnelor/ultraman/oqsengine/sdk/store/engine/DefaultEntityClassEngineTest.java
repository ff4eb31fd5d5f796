/*
 * Tests lookup and path resolution in DefaultEntityClassEngine against the metadata SalesModule
 * loads. Classes are found by id or by code, either across all apps or within one app. A later
 * module event for the same app replaces what that app held, so codes from the first module
 * vanish. Paths such as @order#_customer.name resolve to column fields, and each field's origin
 * class shows where it is declared: the class itself, a father, a related class or a child.
 */
package com.calnelor.ultraman.oqsengine.sdk.store.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnelor.ultraman.metadata.grpc.EntityClassUp;
import com.calnelor.ultraman.metadata.grpc.ModuleUpResult;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.impl.ColumnField;
import com.calnelor.ultraman.oqsengine.sdk.event.MetadataModulePreparedEvent;
import com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl.ResourcePath;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

public class DefaultEntityClassEngineTest {

    private DefaultEntityClassEngine engine = SalesModule.engine();

    private static List<String> codes(List<IEntityClass> entityClasses) {
        return entityClasses.stream().map(IEntityClass::code).collect(Collectors.toList());
    }

    @Test
    public void loadsModuleClassesByIdAndCodeWithinTheirApp() {
        // Without an app id, the lookup of id "2" searches every app.
        assertEquals("order", engine.load("2", "").get().code());
        assertEquals("order", engine.load(SalesModule.APP, "2", "").get().code());
        // An app that never received a module finds nothing, even for a known id.
        assertFalse(engine.load("other", "2", "").isPresent());
        assertEquals(2, engine.loadByCode("order", "").get().id());
        assertEquals(3, engine.loadByCode(SalesModule.APP, "customer", "").get().id());
        assertFalse(engine.loadByCode("other", "customer", "").isPresent());
        assertFalse(engine.loadByCode("invoice", "").isPresent());

        // A second module for the same app holds only invoice, id 9.
        engine.onEvent(new MetadataModulePreparedEvent(ModuleUpResult.newBuilder()
            .addEntityClasses(EntityClassUp.newBuilder().setId(9).setCode("invoice")).build(), "tenant", SalesModule.APP));
        assertTrue(engine.loadByCode("invoice", "").isPresent());
        // order is gone after the second event, so the app's classes are replaced, not merged.
        assertFalse(engine.loadByCode("order", "").isPresent());
    }

    @Test
    public void describesFathersNearestFirstAndChildren() {
        IEntityClassGroup returnOrder = SalesModule.group(engine, "returnOrder");
        // Fathers are listed nearest first: returnOrder's father order, then order's father
        // document.
        assertEquals(Arrays.asList("order", "document"), codes(returnOrder.getFatherEntityClass()));

        IEntityClassGroup order = SalesModule.group(engine, "order");
        assertEquals(Arrays.asList("document"), codes(order.getFatherEntityClass()));
        assertEquals(Arrays.asList("returnOrder"), codes(order.getChildrenEntityClass()));
    }

    @Test
    public void resolvesPathsToColumnsOwnedByTheDeclaringClass() {
        ColumnField amount = engine.column(ResourcePath.parse("@order#amount"), "").get();
        assertEquals(21, amount.id());
        assertEquals("order", amount.originEntityClass().code());

        // createTime is inherited from document, and its origin reports document, not order.
        ColumnField createTime = engine.column(ResourcePath.parse("@order#createTime"), "").get();
        assertEquals("createTime", createTime.name());
        assertEquals("document", createTime.originEntityClass().code());

        // A related field is named with an underscore and the relation name, "_customer.name", and
        // keeps customer's field id 31.
        ColumnField customerName = engine.column(ResourcePath.parse("@order#_customer.name"), "").get();
        assertEquals("_customer.name", customerName.name());
        assertEquals(31, customerName.id());
        assertEquals("customer", customerName.originEntityClass().code());

        // The star expands to every customer column in declaration order, with the same prefixed
        // names.
        List<ColumnField> customer = engine.columns(ResourcePath.parse("@order#_customer.*"), "");
        assertEquals(Arrays.asList("_customer.name", "_customer.level"),
            customer.stream().map(ColumnField::name).collect(Collectors.toList()));
        // column returns empty for a multi path instead of picking one of the matches.
        assertFalse(engine.column(ResourcePath.parse("@order#_customer.*"), "").isPresent());

        // A child's field is reached by the child code, a slash and the field name.
        ColumnField reason = engine.column(ResourcePath.parse("@order#returnOrder/reason"), "").get();
        assertEquals("reason", reason.name());
        assertEquals("returnOrder", reason.originEntityClass().code());

        assertEquals(3, engine.columns(ResourcePath.parse("@order#*"), "").size());
        // An unknown field, an unknown relation and an unknown root class all give empty results
        // instead of throwing.
        assertFalse(engine.column(ResourcePath.parse("@order#missing"), "").isPresent());
        assertTrue(engine.columns(ResourcePath.parse("@order#_missing.name"), "").isEmpty());
        assertTrue(engine.columns(ResourcePath.parse("@invoice#amount"), "").isEmpty());
    }
}
