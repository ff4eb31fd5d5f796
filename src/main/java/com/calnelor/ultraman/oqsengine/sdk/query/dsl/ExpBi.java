/*
 * Expression-tree node with two children, left and right, built through BiNode and walked by
 * visitors.
 */
package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

/**
 * 2个节点.
 */
public class ExpBi extends ExpNode {

    private ExpNode left;
    private ExpNode right;

    ExpBi(ExpNode left, ExpNode right) {
        this.left = left;
        this.right = right;
    }

    public static ExpNode BiNode(ExpNode left, ExpNode right) {
        return new ExpBi(left, right);
    }


    public ExpNode getLeft() {
        return this.left;
    }

    public ExpNode getRight() {
        return this.right;
    }

    /**
     * Passes itself to the visitor so the visit overload for ExpBi handles it and returns R.
     */
    @Override
    public <R> R accept(ExpVisitor<R> visitor) {
        return visitor.visit(this);
    }
}
