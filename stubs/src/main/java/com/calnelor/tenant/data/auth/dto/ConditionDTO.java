package com.calnelor.tenant.data.auth.dto;

import com.calnelor.tenant.data.domain.rule.Relation;

import java.util.List;

/**
 * Stand-in for the tenant service's data-permission rule condition, which no registry serves:
 * only the members DefaultTreeBuilder reads.
 */
public class ConditionDTO {

    private Status status;

    private Relation nextRelation;

    private List<SqlFieldDTO> ruleSqlFields;

    public ConditionDTO(Status status, Relation nextRelation, List<SqlFieldDTO> ruleSqlFields) {
        this.status = status;
        this.nextRelation = nextRelation;
        this.ruleSqlFields = ruleSqlFields;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * How this condition joins the next one; null for none.
     */
    public Relation getNextRelation() {
        return nextRelation;
    }

    public List<SqlFieldDTO> getRuleSqlFields() {
        return ruleSqlFields;
    }
}
