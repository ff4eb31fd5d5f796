/*
 * Tests RelTreeHelper's conversion of an ExpQuery on order into two gRPC request forms:
 * SelectByCondition, a flat list of field conditions, and SelectByTree, nested filter nodes. It
 * also tests flatTree and containsExternal. Names are resolved through a context built from the
 * order group, so every id in an assertion comes from SalesModule. A CompatibilityLine changes how
 * related fields are sent: without UNDERSCORE_JOIN_FIELD their codes lose the leading underscore,
 * and NO_IDENTIFIER clears the identifier flag. isSkipNonExist decides whether an unknown sort
 * field is sent by code or dropped.
 */
package com.calnelor.ultraman.oqsengine.sdk.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnelor.ultraman.oqsengine.pojo.compatible.Compatibility;
import com.calnelor.ultraman.oqsengine.sdk.FieldConditionUp;
import com.calnelor.ultraman.oqsengine.sdk.FieldSortUp;
import com.calnelor.ultraman.oqsengine.sdk.FilterNode;
import com.calnelor.ultraman.oqsengine.sdk.QueryFieldsUp;
import com.calnelor.ultraman.oqsengine.sdk.SelectByCondition;
import com.calnelor.ultraman.oqsengine.sdk.SelectByTree;
import com.calnelor.ultraman.oqsengine.sdk.SortNode;
import com.calnelor.ultraman.oqsengine.sdk.compatibilty.CompatibilityLine;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpCondition;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpContext;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpField;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpFunc;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpGroupBy;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpNode;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpOperator;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpQuery;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpSort;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpValue;
import com.calnelor.ultraman.oqsengine.sdk.store.engine.DefaultEntityClassEngine;
import com.calnelor.ultraman.oqsengine.sdk.store.engine.IEntityClassGroup;
import com.calnelor.ultraman.oqsengine.sdk.store.engine.SalesModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

public class RelTreeHelperTest {

    private DefaultEntityClassEngine engine = SalesModule.engine();

    private IEntityClassGroup order = SalesModule.group(engine, "order");

    private ExpContext context = new ExpContext(order);

    private static ExpCondition eq(ExpNode field, Object value) {
        return ExpCondition.call(ExpOperator.EQUALS, Arrays.asList(field, new ExpValue(value)));
    }

    private static ExpCondition eq(String field, Object value) {
        return eq(new ExpField(field), value);
    }

    private static ExpCondition call(ExpOperator operator, ExpNode... nodes) {
        return ExpCondition.call(operator, Arrays.asList(nodes));
    }

    private static ExpSort desc(String code) {
        return ExpSort.init().setSorts(Collections.singletonList(new ExpSort.FieldSort(code, ExpSort.Sort.DESCEND)));
    }

    /**
     * Each given switch is set on a new line; with no switches the line keeps its defaults, which
     * the tests expect to give the legacy codes.
     */
    private static CompatibilityLine line(Compatibility... switches) {
        CompatibilityLine line = new CompatibilityLine();
        Arrays.stream(switches).forEach(line::set);
        return line;
    }

    /**
     * Uses the shared order context and engine, so only the query, the switches and the skip flag
     * vary between tests.
     */
    private SelectByCondition toCondition(ExpQuery query, CompatibilityLine line, boolean isSkipNonExist) {
        return RelTreeHelper.relToCondition(query, context, line, isSkipNonExist, engine, "");
    }

    @Test
    public void relToConditionSendsConditionsSortsPagingGroupByAggregatesAndFields() {
        ExpQuery query = new ExpQuery()
            .project(Arrays.asList(new ExpField("amount"), new ExpFunc("sum", "amount", "total")))
            .filters(call(ExpOperator.AND, eq("amount", 5), eq("_customer.name", "Alice"), eq("missing", 1)))
            .sort(desc("createTime"))
            .groupBy(new ExpGroupBy(Collections.singletonList("status")))
            .range(2, 10);
        // Only UNDERSCORE_JOIN_FIELD is set, so related codes keep their leading underscore.
        SelectByCondition request = toCondition(query, line(Compatibility.UNDERSCORE_JOIN_FIELD), false);

        assertEquals(2, request.getEntity().getId());
        List<FieldConditionUp> conditions = request.getConditions().getFieldsList();
        // The missing field's condition is dropped without error even with skipping off, leaving
        // amount and _customer.name.
        assertEquals(2, conditions.size());
        assertEquals("amount", conditions.get(0).getCode());
        // Values are sent as strings, so 5 becomes "5".
        assertEquals(Collections.singletonList("5"), conditions.get(0).getValuesList());
        assertEquals(2, conditions.get(0).getField().getOwnerClassId());
        // An own field carries relation id 0, while the related condition below carries owner
        // class customer (3) and relation id 100.
        assertEquals(0, conditions.get(0).getRelationId());
        assertEquals("_customer.name", conditions.get(1).getCode());
        assertEquals(3, conditions.get(1).getField().getOwnerClassId());
        assertEquals(100, conditions.get(1).getRelationId());

        // createTime resolves through inheritance to document's field 11.
        assertEquals(11, request.getSort(0).getField().getId());
        assertEquals(FieldSortUp.Order.desc, request.getSort(0).getOrder());
        // range(2, 10) maps to page number 2 and page size 10 unchanged.
        assertEquals(2, request.getPageNo());
        assertEquals(10, request.getPageSize());
        // The group by status resolves to status's field id 22.
        assertEquals(22, request.getGroupBy(0).getId());
        assertEquals("sum", request.getAgg(0).getFunName());
        assertEquals("total", request.getAgg(0).getAlias());
        // The aggregate keeps its function name and alias, and its argument amount resolves to
        // field 21.
        assertEquals(21, request.getAgg(0).getArgs(0).getId());
        // The count is 1, not 2, because only the plain field goes to query fields and the
        // function is sent as an aggregate.
        assertEquals(1, request.getQueryFieldsCount());
        assertEquals(21, request.getQueryFields(0).getId());
    }

    @Test
    public void relToConditionGivesNullWhenAlwaysFalseRefusesOrAndSkipsPagingForAll() {
        // An AND holding alwaysFalse gives null instead of a request, so callers must handle a
        // null result.
        assertNull(toCondition(new ExpQuery().filters(call(ExpOperator.AND, eq("amount", 5), ExpCondition.alwaysFalse())),
            line(), false));
        // The condition form is expected to throw on an OR, even over a single known field.
        assertThrows(RuntimeException.class,
            () -> toCondition(new ExpQuery().filters(call(ExpOperator.OR, eq("amount", 5), eq("amount", 6))), line(), false));
        // rangeAll is sent as page size 0.
        assertEquals(0, toCondition(new ExpQuery().rangeAll(), line(), false).getPageSize());
    }

    @Test
    public void unknownSortFieldIsSentByCodeUnlessSkipped() {
        ExpQuery query = new ExpQuery().sort(desc("missing"));
        // With skipping off, an unknown sort field is sent by its code and carries no resolved
        // field.
        FieldSortUp sort = toCondition(query, line(), false).getSort(0);
        assertEquals("missing", sort.getCode());
        assertFalse(sort.hasField());
        // With isSkipNonExist on, the same unknown sort is dropped.
        assertEquals(0, toCondition(query, line(), true).getSortCount());
    }

    @Test
    public void compatibilitySwitchesChangeRelatedCodesAndIdentifiers() {
        ExpQuery query = new ExpQuery()
            .project(Collections.singletonList(new ExpField("_customer.name")))
            .filters(eq("_customer.name", "Alice"));
        SelectByCondition legacy = toCondition(query, line(), false);
        // With no switches, the related code loses its underscore, "customer.name", in both the
        // condition and the query field.
        assertEquals("customer.name", legacy.getConditions().getFields(0).getCode());
        assertEquals("customer.name", legacy.getQueryFields(0).getCode());
        // The identifier flag is copied from customer's name field, which SalesModule marks as an
        // identifier.
        assertTrue(legacy.getConditions().getFields(0).getField().getIdentifier());

        SelectByCondition noIdentifier = toCondition(query,
            line(Compatibility.UNDERSCORE_JOIN_FIELD, Compatibility.NO_IDENTIFIER), false);
        // Both switches together keep the underscore and the field id 31 but send the identifier
        // flag as false.
        assertEquals("_customer.name", noIdentifier.getConditions().getFields(0).getCode());
        assertEquals(31, noIdentifier.getConditions().getFields(0).getField().getId());
        assertFalse(noIdentifier.getConditions().getFields(0).getField().getIdentifier());
        // The column itself is still an identifier, so NO_IDENTIFIER changes only what goes on the
        // wire.
        assertTrue(order.column("_customer.name").get().config().isIdentifie());
    }

    @Test
    public void relatedStarProjectsEveryRelatedColumn() {
        ExpQuery query = new ExpQuery().project(Collections.singletonList(new ExpField("_customer.*")));
        List<QueryFieldsUp> fields = toCondition(query, line(), false).getQueryFieldsList();
        // The star gives customer's columns in declaration order, with legacy codes because no
        // switch is set.
        assertEquals(Arrays.asList("customer.name", "customer.level"),
            fields.stream().map(QueryFieldsUp::getCode).collect(Collectors.toList()));
    }

    @Test
    public void relToTreeSendsFilterNodesProjectsSortsAndRange() {
        // The second filter names its field by id 31 instead of by code.
        ExpQuery query = new ExpQuery()
            .project(Arrays.asList(new ExpField("amount"), new ExpFunc("count", "amount", "n")))
            .filters(call(ExpOperator.AND, eq("_customer.name", "Alice"), eq(new ExpField(31L), "Bob")))
            .sort(desc("amount"))
            .range(1, 5);
        // relToTree takes no compatibility line and no skip flag.
        SelectByTree tree = RelTreeHelper.relToTree(query, context, engine, "");

        FilterNode and = tree.getFilters().getNodes(0);
        assertEquals(FilterNode.Operator.and, and.getOperator());
        FilterNode related = and.getNodes(0);
        assertEquals(FilterNode.Operator.eq, related.getOperator());
        // A field node has type 1 and carries the field and relation id 100; the value node has
        // type 2 and its payload is the value as given.
        assertEquals(1, related.getNodes(0).getNodeType());
        assertEquals(31, related.getNodes(0).getFieldUp().getId());
        assertEquals(100, related.getNodes(0).getRelationId());
        assertEquals(2, related.getNodes(1).getNodeType());
        assertEquals("Alice", related.getNodes(1).getPayload());
        // A field given by id still resolves, and its field node's payload is the id as text,
        // "31".
        assertEquals("31", and.getNodes(1).getNodes(0).getPayload());

        // As in the condition form, only amount is projected and count is sent as an aggregate.
        assertEquals(1, tree.getProjects().getQueryFieldsCount());
        assertEquals(21, tree.getProjects().getQueryFields(0).getId());
        // The projected field also carries its owning entity id, order's 2.
        assertEquals(2, tree.getProjects().getQueryFields(0).getEntityId());
        assertEquals("count", tree.getAgg(0).getFunName());
        assertEquals(SortNode.Order.desc, tree.getSorts().getSort(0).getOrder());
        assertEquals(21, tree.getSorts().getSort(0).getFieldId());
        // The range passes through unchanged as page index 1 and page size 5.
        assertEquals(1, tree.getRange().getPageIndex());
        assertEquals(5, tree.getRange().getPageSize());
        assertEquals("order", tree.getEntity().getCode());
    }

    @Test
    public void relToTreeRefusesUnknownFilterField() {
        // Unlike relToCondition, which drops an unknown filter field, relToTree is expected to
        // throw on it.
        assertThrows(RuntimeException.class,
            () -> RelTreeHelper.relToTree(new ExpQuery().filters(eq("missing", 1)), context, engine, ""));
    }

    @Test
    public void flatTreeKeysEachLeafByCodeOperatorAndRelation() {
        Map<String, Object> flat = RelTreeHelper.flatTree(
            new ExpQuery().filters(call(ExpOperator.AND, eq("amount", 5), eq("_customer.name", "Alice"))), context, "");
        // Each leaf is stored under two keys, its bare code and code$$operator, so two leaves give
        // four entries.
        assertEquals(4, flat.size());
        assertEquals(Collections.singletonList("5"), flat.get("amount"));
        assertEquals(Collections.singletonList("5"), flat.get("amount$$eq"));
        // A related leaf's keys are prefixed with its relation id and a dot: "100._customer.name".
        assertEquals(Collections.singletonList("Alice"), flat.get("100._customer.name"));
        assertEquals(Collections.singletonList("Alice"), flat.get("100._customer.name$$eq"));
    }

    @Test
    public void containsExternalForAnExternalClassOrRelation() {
        // customer has type 0, so a filter on it is not external.
        assertFalse(RelTreeHelper.containsExternal(order, new ExpQuery().filters(eq("_customer.name", "Alice"))));
        // The relation to supplier, the one class with type 1, makes the query external.
        assertTrue(RelTreeHelper.containsExternal(order, new ExpQuery().filters(eq("_supplier.title", "Acme"))));
        // A group for supplier itself is external even for an empty query.
        assertTrue(RelTreeHelper.containsExternal(SalesModule.group(engine, "supplier"), new ExpQuery()));
        ExpQuery open = new ExpQuery().filters(eq("status", "open"));
        // After mergeAnd, the supplier filter inside the merged tree is still found; a customer
        // filter merged the same way is not external.
        assertTrue(RelTreeHelper.containsExternal(order, open.mergeAnd(new ExpQuery().filters(eq("_supplier.title", "Acme")))));
        assertFalse(RelTreeHelper.containsExternal(order, open.mergeAnd(new ExpQuery().filters(eq("_customer.name", "Alice")))));
    }
}
