package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

import java.util.Objects;

/**
 * 聚合投影: an aggregate function applied to one field, under an alias.
 */
public class ExpFunc extends ExpNode {

    private String name;

    private String funcName;

    private String alias;

    /**
     * The arguments come in this order: function, field, then alias. For example ("sum", "amount",
     * "total").
     */
    public ExpFunc(String funcName, String name, String alias) {
        this.funcName = funcName;
        this.name = name;
        this.alias = alias;
    }

    /**
     * The name of the field the function applies to.
     */
    public String getName() {
        return name;
    }

    public String getFuncName() {
        return funcName;
    }

    public String getAlise() {
        return alias;
    }

    /**
     * Visitors have no method for aggregates, so nothing is visited.
     */
    @Override
    public <R> R accept(ExpVisitor<R> visitor) {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ExpFunc expFunc = (ExpFunc) o;
        // All three parts count, so the same function on the same field under another alias is a
        // different node.
        return Objects.equals(name, expFunc.name)
            && Objects.equals(funcName, expFunc.funcName)
            && Objects.equals(alias, expFunc.alias);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, funcName, alias);
    }
}
