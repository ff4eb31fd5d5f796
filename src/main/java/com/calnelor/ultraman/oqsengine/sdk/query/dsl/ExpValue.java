/*
 * Holds any literal value; equality compares the values themselves, so new ExpValue(1) and new
 * ExpValue("1") differ although both give "1" from getStrValue.
 */
package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

import java.util.Objects;

/**
 * 值节点.
 */
public class ExpValue extends ExpNode {

    private Object value;

    /**
     * The value is stored as given, without copying, so a mutable value changed later changes this
     * node.
     */
    public ExpValue(Object value) {
        this.value = value;
    }

    /**
     * The value's string form, or null where the value is null.
     */
    public String getStrValue() {
        return value == null ? null : value.toString();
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
        return Objects.equals(value, ((ExpValue) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }
}
