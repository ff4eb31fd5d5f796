package com.calnelor.tenant.data.domain.rule;

/**
 * Stand-in for the tenant service's relationship between two field conditions, which no registry
 * serves.
 */
public enum RuleConditionRelationship {
    AND,
    OR,
    UN_KNOWN
}
