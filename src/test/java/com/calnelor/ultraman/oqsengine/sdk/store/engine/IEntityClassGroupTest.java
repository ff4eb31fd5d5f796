/*
 * Tests the group view of order that the engine describes. It finds related classes and columns
 * with the same path syntax, checks a request body against the class's fields and pairs values
 * with them, and builds records either from a wire EntityUp or from a map of father fields.
 */
package com.calnelor.ultraman.oqsengine.sdk.store.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.calnelor.ultraman.oqsengine.pojo.reader.record.Record;
import com.calnelor.ultraman.oqsengine.sdk.EntityUp;
import com.calnelor.ultraman.oqsengine.sdk.ValueUp;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class IEntityClassGroupTest {

    private IEntityClassGroup order = SalesModule.group(SalesModule.engine(), "order");

    @Test
    public void findsRelatedClassAndColumnsThroughTheEngine() {
        assertEquals("customer", order.relatedEntityClass("customer").get().code());
        assertFalse(order.relatedEntityClass("missing").isPresent());
        // Paths on the group are relative to order and resolve to the same customer field id 31 as
        // the engine path.
        assertEquals(31, order.column("_customer.name").get().id());
        assertEquals(2, order.columns("_customer.*").size());
    }

    @Test
    public void zipsBodyOverAllFieldsAndReportsUnknownKeys() {
        Map<String, Object> body = new HashMap<>();
        body.put("amount", 5);
        body.put("color", "red");
        // testBody returns the body keys with no matching field: amount is known, color is not.
        assertEquals(Collections.singleton("color"), order.testBody(body, 0));

        Map<String, Object> zipped = new HashMap<>();
        // zipValue pairs each of order's three fields, including inherited createTime, with its
        // body value. A field missing from the body gets null, and the unknown color key is left
        // out.
        order.zipValue(body, 0).forEach(x -> zipped.put(x._1().name(), x._2()));
        assertEquals(3, zipped.size());
        assertEquals(5, zipped.get("amount"));
        assertNull(zipped.get("createTime"));
    }

    @Test
    public void readsRecordsFromEntityUpAndForAFather() {
        EntityUp up = EntityUp.newBuilder().setId(2).setObjId(77)
            .addValues(ValueUp.newBuilder().setName("amount").setFieldId(21).setValue("10"))
            .addValues(ValueUp.newBuilder().setName("createTime").setFieldId(11).setValue("2026"))
            .build();
        // The record id comes from objId (77) and the type id from the EntityUp id (2); values are
        // read back by field name.
        Record record = order.toRecord(up);
        assertEquals(77, record.getId());
        assertEquals(2, record.getTypeId());
        assertEquals("10", record.get("amount").get());
        assertEquals("2026", record.get("createTime").get());

        // The body is keyed by (field name, field id) pairs, here createTime with id 11.
        Map<Tuple2<String, Long>, Object> body = Collections.singletonMap(Tuple.of("createTime", 11L), "2026");
        // The second argument becomes the type id; 1 is document's id, so the record holds only
        // document's field and amount is absent.
        Record father = order.toRecordNew(body, 1);
        assertEquals(1, father.getTypeId());
        assertEquals("2026", father.get("createTime").get());
        assertFalse(father.get("amount").isPresent());
    }
}
