package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

/**
 * 条件操作符; the short name is the operator's name in the requests sent to the entity store.
 */
public enum ExpOperator {
    /**
     * An AND or OR with no operands is the always-true or always-false condition.
     */
    AND("and"),
    OR("or"),
    EQUALS("eq");

    private String shortName;

    ExpOperator(String shortName) {
        this.shortName = shortName;
    }

    public String getShortName() {
        return shortName;
    }
}
