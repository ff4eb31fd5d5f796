/*
 * Inner OP tree node whose value() returns its AND, OR or UNKNOWN operator; the builder uses
 * UNKNOWN for unmatched relations.
 */
package com.calnelor.ultraman.oqsengine.sdk.query.tree.dsl;

public class OperationNode implements ConditionNode {
    private OP op;
    public OperationNode(OP op) {
        this.op = op;
    }

    public enum OP {
        UNKNOWN,
        AND,
        OR
    }

    @Override
    public NodeType getNodeType() {
        return NodeType.OP;
    }

    @Override
    public Object value() {
        return op;
    }
}
