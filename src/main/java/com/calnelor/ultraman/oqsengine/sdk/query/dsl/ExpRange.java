/*
 * Query expression node that describes a range either by an index and a size or by an all flag,
 * and hands itself to visitors through accept.
 */
package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

public class ExpRange extends ExpNode {
    private Integer index;
    private Integer size;
    boolean isAll;

    /**
     * isAll stays false with this constructor.
     */
    public ExpRange(Integer index, Integer size) {
        this.index = index;
        this.size = size;
    }

    /**
     * Leaves index and size null, so readers of the getters must check isAll first.
     */
    public ExpRange(boolean isAll) {
        this.isAll = isAll;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isAll() {
        return isAll;
    }

    @Override
    public <R> R accept(ExpVisitor<R> visitor) {
        return visitor.visit(this);
    }
}
