package com.calnelor.tenant.data.auth.dto;

import java.util.List;

/**
 * Stand-in for the tenant service's rule field, which no registry serves: a field name and the
 * conditions on it.
 */
public class SqlFieldDTO {

    private Status status;

    private String fieldName;

    private List<SqlFieldConditionDTO> ruleSqlFieldConditions;

    public SqlFieldDTO(Status status, String fieldName, List<SqlFieldConditionDTO> ruleSqlFieldConditions) {
        this.status = status;
        this.fieldName = fieldName;
        this.ruleSqlFieldConditions = ruleSqlFieldConditions;
    }

    public Status getStatus() {
        return status;
    }

    public String getFieldName() {
        return fieldName;
    }

    public List<SqlFieldConditionDTO> getRuleSqlFieldConditions() {
        return ruleSqlFieldConditions;
    }
}
