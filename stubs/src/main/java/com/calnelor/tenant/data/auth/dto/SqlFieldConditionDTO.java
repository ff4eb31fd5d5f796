package com.calnelor.tenant.data.auth.dto;

import com.calnelor.tenant.data.domain.rule.RuleConditionRelationship;

/**
 * Stand-in for the tenant service's condition on one rule field, which no registry serves.
 */
public class SqlFieldConditionDTO {

    private Status status;

    private RuleConditionRelationship dataRelation;

    public SqlFieldConditionDTO(Status status, RuleConditionRelationship dataRelation) {
        this.status = status;
        this.dataRelation = dataRelation;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * How this condition joins the next one.
     */
    public RuleConditionRelationship getDataRelation() {
        return dataRelation;
    }
}
