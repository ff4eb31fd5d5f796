/*
 * Base of all query nodes: subclasses dispatch to a visitor through accept, and each node carries
 * a context that stays null until set.
 */
package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

/**
 * 表达式节点的基类, 每个节点可以带上它所在的上下文.
 */
public abstract class ExpNode {

    private ExpContext expContext;

    public abstract <R> R accept(ExpVisitor<R> visitor);

    public ExpContext getExpContext() {
        return expContext;
    }

    public void setExpContext(ExpContext expContext) {
        this.expContext = expContext;
    }
}
