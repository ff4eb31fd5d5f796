/*
 * SQL tree leaf holding one SqlFieldConditionDTO and the field name it applies to. value() returns
 * only the DTO, so the name, which may carry a relation prefix, is read through getFieldName().
 */
package com.calnelor.ultraman.oqsengine.sdk.query.tree.dsl;

import com.calnelor.tenant.data.auth.dto.SqlFieldConditionDTO;

public class ConditionSQLNode implements ConditionNode {
    private SqlFieldConditionDTO sqlNode;
    private String fieldName;

    public ConditionSQLNode(String fieldName, SqlFieldConditionDTO sqlNode) {
        this.sqlNode = sqlNode;
        this.fieldName = fieldName;
    }

    @Override
    public NodeType getNodeType() {
        return NodeType.SQL;
    }

    @Override
    public Object value() {
        return sqlNode;
    }

    public String getFieldName() {
        return fieldName;
    }
}
