package com.calnelor.tenant.data.domain.rule;

/**
 * Stand-in for the tenant service's relation types, which no registry serves.
 */
public enum RelationType {
    AND("and"),
    OR("or");

    private String code;

    RelationType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
