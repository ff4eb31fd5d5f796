/*
 * Wraps one ConditionDTO as a RAW tree leaf. value() returns that DTO, which the tree builder
 * casts back to expand its SQL fields.
 */
package com.calnelor.ultraman.oqsengine.sdk.query.tree.dsl;

import com.calnelor.tenant.data.auth.dto.ConditionDTO;

public class ConditionDTONode implements ConditionNode{
    private ConditionDTO conditionDTO;

    public ConditionDTONode(ConditionDTO conditionDTO){this.conditionDTO = conditionDTO;}

    @Override
    public NodeType getNodeType() {
        return NodeType.RAW;
    }

    @Override
    public Object value() {
        return conditionDTO;
    }
}
