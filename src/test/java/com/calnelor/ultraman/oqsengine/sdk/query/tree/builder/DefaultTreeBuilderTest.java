/*
 * Tests how DefaultTreeBuilder turns a list of permission conditions into a binary tree of
 * relation nodes over SQL field leaves. The render helper prints an inner node as value(left,
 * right) and a leaf as its field name, so each expected string shows the tree shape directly.
 * Invalid conditions and fields are expected to be skipped. Each field name gets the last argument
 * as a prefix, as in "_customer.a1". Conditions that lack a link to the one after them are
 * expected to be refused.
 */
package com.calnelor.ultraman.oqsengine.sdk.query.tree.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calnelor.tenant.data.auth.dto.ConditionDTO;
import com.calnelor.tenant.data.auth.dto.SqlFieldConditionDTO;
import com.calnelor.tenant.data.auth.dto.SqlFieldDTO;
import com.calnelor.tenant.data.auth.dto.Status;
import com.calnelor.tenant.data.domain.rule.Relation;
import com.calnelor.tenant.data.domain.rule.RelationType;
import com.calnelor.tenant.data.domain.rule.RuleConditionRelationship;
import com.calnelor.ultraman.oqsengine.sdk.query.tree.BinaryTreeNode;
import com.calnelor.ultraman.oqsengine.sdk.query.tree.dsl.ConditionNode;
import com.calnelor.ultraman.oqsengine.sdk.query.tree.dsl.ConditionSQLNode;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

public class DefaultTreeBuilderTest {

    private DefaultTreeBuilder builder = new DefaultTreeBuilder();

    private static SqlFieldDTO field(String name, RuleConditionRelationship... relationships) {
        // Each relationship becomes one VALID field condition; one null argument gives a single
        // null relationship, and several nulls give several null entries.
        return new SqlFieldDTO(Status.VALID, name, Arrays.stream(relationships)
            .map(x -> new SqlFieldConditionDTO(Status.VALID, x)).collect(Collectors.toList()));
    }

    private static ConditionDTO condition(Status status, RelationType next, SqlFieldDTO... fields) {
        // A null next relation builds a condition with no link to any condition after it.
        return new ConditionDTO(status, next == null ? null : new Relation(next.getCode()), Arrays.asList(fields));
    }

    private static String render(BinaryTreeNode<ConditionNode> node) {
        ConditionNode data = node.getData();
        // Recursion stops only at SQL leaves, so every other node rendered here must have both
        // children.
        if (data.getNodeType() == ConditionNode.NodeType.SQL) {
            return ((ConditionSQLNode) data).getFieldName();
        }
        return data.value() + "(" + render(node.getLeft()) + ", " + render(node.getRight()) + ")";
    }

    @Test
    public void buildsLeftDeepTreeOfValidConditionsWithRelationPrefixedFields() {
        // Trace: a1's AND joins a1 and a2, and the INVALID field is skipped. The first condition's
        // AND joins that pair with b, and b's condition's OR joins the result with c, because the
        // INVALID x condition is skipped whole. Each new operand becomes a right child, so the
        // tree grows left deep.
        BinaryTreeNode<ConditionNode> tree = builder.build(Arrays.asList(
            condition(Status.VALID, RelationType.AND,
                field("a1", RuleConditionRelationship.AND), field("a2", (RuleConditionRelationship) null),
                new SqlFieldDTO(Status.INVALID, "ignored", Collections.emptyList())),
            condition(Status.VALID, RelationType.OR, field("b", RuleConditionRelationship.UN_KNOWN)),
            condition(Status.INVALID, RelationType.AND, field("x", (RuleConditionRelationship) null)),
            condition(Status.VALID, null, field("c", (RuleConditionRelationship) null))), "customer");

        assertEquals("OR(AND(AND(_customer.a1, _customer.a2), _customer.b), _customer.c)", render(tree));
        // One condition with no next relation builds on its own, since nothing follows it.
        assertEquals("AND(_customer.a1, _customer.a2)", render(builder.build(Collections.singletonList(condition(Status.VALID, null,
            field("a1", RuleConditionRelationship.AND), field("a2", (RuleConditionRelationship) null))), "customer")));
    }

    @Test
    public void refusesConditionsWithNoLinkBetweenThem() {
        // Two valid conditions where the first has no next relation are refused.
        assertThrows(RuntimeException.class, () -> builder.build(Arrays.asList(
            condition(Status.VALID, null, field("a", (RuleConditionRelationship) null)),
            condition(Status.VALID, null, field("b", (RuleConditionRelationship) null))), null));
        // One field holding two null relationships, in a condition whose AND has no following
        // condition, is refused.
        assertThrows(RuntimeException.class, () -> builder.build(Collections.singletonList(
            condition(Status.VALID, RelationType.AND, field("a", null, null))), null));
        // A missing link is refused even in the middle: the first condition links, but the second
        // does not link to the third.
        assertThrows(RuntimeException.class, () -> builder.build(Arrays.asList(
            condition(Status.VALID, RelationType.AND, field("a", (RuleConditionRelationship) null)),
            condition(Status.VALID, null, field("b", (RuleConditionRelationship) null)),
            condition(Status.VALID, null, field("c", (RuleConditionRelationship) null))), null));
        // A field with three relationships, AND and two nulls, is refused.
        assertThrows(RuntimeException.class, () -> builder.build(Collections.singletonList(
            condition(Status.VALID, null, field("a", RuleConditionRelationship.AND, null, null))), null));
    }
}
