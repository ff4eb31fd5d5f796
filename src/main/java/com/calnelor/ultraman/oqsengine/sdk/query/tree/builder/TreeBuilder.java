/*
 * Contract for turning a list of condition DTOs, plus a relation name, into a binary tree of
 * ConditionNode values.
 */
package com.calnelor.ultraman.oqsengine.sdk.query.tree.builder;

import com.calnelor.tenant.data.auth.dto.ConditionDTO;
import com.calnelor.ultraman.oqsengine.sdk.query.tree.BinaryTreeNode;
import com.calnelor.ultraman.oqsengine.sdk.query.tree.dsl.ConditionNode;

import java.util.List;

public interface TreeBuilder {
    BinaryTreeNode<ConditionNode> build(List<ConditionDTO> conditions, String relation);
}
