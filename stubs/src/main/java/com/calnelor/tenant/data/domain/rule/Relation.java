package com.calnelor.tenant.data.domain.rule;

/**
 * Stand-in for the tenant service's relation between two rule conditions, which no registry
 * serves: its code is one of the RelationType codes.
 */
public class Relation {

    private String code;

    public Relation(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
