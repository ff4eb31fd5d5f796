/*
 * A condition node holds an operator and its operand nodes, built only through the static
 * factories; an empty operand list marks the constant cases, which PrettyPrinter tests with
 * isAlwaysTrue and isAlwaysFalse before walking the nodes.
 */
package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 条件节点: an operator applied to its nodes. An AND over no nodes is always true, an OR over no
 * nodes always false.
 */
public class ExpCondition extends ExpNode {

    private ExpOperator operator;

    private List<ExpNode> expNodes;

    private ExpCondition(ExpOperator operator, List<ExpNode> expNodes) {
        this.operator = operator;
        // The list is kept as given; the one from alwaysTrue or alwaysFalse is immutable, so
        // adding nodes to it throws.
        this.expNodes = expNodes;
    }

    public static ExpCondition call(ExpOperator operator, List<ExpNode> expNodes) {
        return new ExpCondition(operator, expNodes);
    }

    public static ExpCondition alwaysTrue() {
        return new ExpCondition(ExpOperator.AND, Collections.emptyList());
    }

    public static ExpCondition alwaysFalse() {
        return new ExpCondition(ExpOperator.OR, Collections.emptyList());
    }

    public ExpOperator getOperator() {
        return operator;
    }

    public List<ExpNode> getExpNodes() {
        return expNodes;
    }

    public boolean isAlwaysTrue() {
        // Tests the shape, not how the node was built, so call(AND, an empty list) is also always
        // true.
        return operator == ExpOperator.AND && expNodes.isEmpty();
    }

    public boolean isAlwaysFalse() {
        return operator == ExpOperator.OR && expNodes.isEmpty();
    }

    @Override
    public <R> R accept(ExpVisitor<R> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ExpCondition that = (ExpCondition) o;
        // Equality covers the operator and the nodes in order; the context held by ExpNode is not
        // compared.
        return operator == that.operator && Objects.equals(expNodes, that.expNodes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(operator, expNodes);
    }
}
