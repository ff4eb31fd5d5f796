/*
 * Turns a flat list of condition DTOs into a left-leaning binary tree of AND/OR operator nodes
 * whose leaves are per-field SQL condition nodes. build walks the valid conditions in order. A
 * condition's next relation opens an operator that takes the tree built so far as its left child,
 * and the following condition fills that operator's right child. Each condition leaf is swapped
 * for the subtree from expandSqlField, which collects the condition's valid SQL fields and hands
 * them to buildSubTree to be chained by the same rule.
 */
package com.calnelor.ultraman.oqsengine.sdk.query.tree.builder;

import com.calnelor.tenant.data.auth.dto.ConditionDTO;
import com.calnelor.tenant.data.auth.dto.SqlFieldConditionDTO;
import com.calnelor.tenant.data.auth.dto.SqlFieldDTO;
import com.calnelor.tenant.data.auth.dto.Status;
import com.calnelor.tenant.data.domain.rule.Relation;
import com.calnelor.tenant.data.domain.rule.RelationType;
import com.calnelor.tenant.data.domain.rule.RuleConditionRelationship;
import com.calnelor.ultraman.oqsengine.sdk.query.tree.BinaryTreeNode;
import com.calnelor.ultraman.oqsengine.sdk.query.tree.LinkedBinaryTreeNode;
import com.calnelor.ultraman.oqsengine.sdk.query.tree.dsl.ConditionDTONode;
import com.calnelor.ultraman.oqsengine.sdk.query.tree.dsl.ConditionNode;
import com.calnelor.ultraman.oqsengine.sdk.query.tree.dsl.ConditionSQLNode;
import com.calnelor.ultraman.oqsengine.sdk.query.tree.dsl.OperationNode;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class DefaultTreeBuilder implements TreeBuilder {

    /**
     * Example: A with AND, B with OR and C with no relation give OR(AND(A,B),C), each letter
     * standing for its expanded subtree. An empty or all-invalid list returns null.
     */
    @Override
    public BinaryTreeNode<ConditionNode> build(List<ConditionDTO> conditions, String relation){

        BinaryTreeNode<ConditionNode> prev = null;
        for(ConditionDTO condition :  conditions){
            //过滤无用条件
            if(condition.getStatus() == Status.VALID) {
                ConditionNode node = new ConditionDTONode(condition);
                BinaryTreeNode<ConditionNode> nextMain = new LinkedBinaryTreeNode<ConditionNode>(node);

                //建立关系
                Relation nextRelation = condition.getNextRelation();
                BinaryTreeNode<ConditionNode> nextOperation = null;
                if(nextRelation != null){
                    OperationNode operationNode = toOperationNode(nextRelation);
                    nextOperation = new LinkedBinaryTreeNode<ConditionNode>(operationNode);
                }

                //关系推进
                if(prev == null){//首节点
                    //prev 不需要和当前节点建立关系。
                    if(nextOperation != null){
                        prev = nextOperation;
                        // The first operator's left child is the expanded subtree, not the raw
                        // leaf, so a null expansion leaves the left slot empty.
                        nextOperation.setLeft(expandSqlField(nextMain, relation));
                    }else{
                        // Without a relation the raw leaf becomes prev, so any later valid
                        // condition hits the exception below because prev is still a
                        // ConditionDTONode.
                        prev = nextMain;
                    }
                }else{
                    //prev 不是叶子节点
                    if(prev.getData() instanceof ConditionDTONode || prev.getRight() != null) {
                        throw new RuntimeException("Condition Tree has no link, TODO");
                    }else{
                        //建立起链接
                        prev.setRight(expandSqlField(nextMain, relation));
                        // Without a next relation, prev keeps its root, and the check above
                        // refuses any later condition rather than overwrite this right child.
                        if(nextOperation != null) {
                            //把prev放到左子树中
                            nextOperation.setLeft(prev);
                            //nextOperation 成为新的 prev
                            prev = nextOperation;
                        }
                    }
                }
            }
        }

        // A lone first condition is still a raw leaf here, so its SQL fields are expanded now.
        return prev != null && prev.getData() instanceof ConditionDTONode ? expandSqlField(prev, relation) : prev;
    }

    /**
     * Uses the same chaining as build, but runs over every field's conditions in turn. The chain
     * crosses field boundaries, so one field's last condition links to the next field's first.
     * Leaves are ConditionSQLNode carrying the tuple's field name. Returns null if no condition
     * passes the filter.
     */
    private BinaryTreeNode<ConditionNode> buildSubTree(List<Tuple2<String, List<SqlFieldConditionDTO>>> sqlConditions){
        BinaryTreeNode<ConditionNode> prev = null;
        for(Tuple2<String,  List<SqlFieldConditionDTO>> tuple : sqlConditions){
            for(SqlFieldConditionDTO condition : tuple._2){
                //过滤无用条件
                if(condition.getStatus() == Status.VALID || condition.getStatus() == null) {
                    // A null status counts as valid here, unlike in build.
                    ConditionSQLNode node = new ConditionSQLNode(tuple._1, condition);
                    BinaryTreeNode<ConditionNode> nextMain = new LinkedBinaryTreeNode<ConditionNode>(node);

                    //建立关系
                    RuleConditionRelationship nextRelation = condition.getDataRelation();
                    BinaryTreeNode<ConditionNode> nextOperation = null;
                    // UN_KNOWN is treated like a missing relation, so no operator is opened.
                    if(nextRelation != null && nextRelation != RuleConditionRelationship.UN_KNOWN){
                        OperationNode operationNode = toOperationNode(nextRelation);
                        nextOperation = new LinkedBinaryTreeNode<ConditionNode>(operationNode);
                    }

                    //关系推进
                    if(prev == null){//首节点
                        //prev 不需要和当前节点建立关系。
                        if(nextOperation != null){
                            prev = nextOperation;
                            nextOperation.setLeft(nextMain);
                        }else{
                            prev = nextMain;
                        }
                    }else{
                        //prev 不是叶子节点
                        if(prev.getData() instanceof ConditionSQLNode || prev.getRight() != null) {
                            throw new RuntimeException("Condition Tree has no link, TODO");
                        }else{
                            //建立起链接
                            prev.setRight(nextMain);
                            if(nextOperation != null) {
                                //把prev放到左子树中
                                nextOperation.setLeft(prev);
                                //nextOperation 成为新的 prev
                                prev = nextOperation;
                            }
                        }
                    }
                }
            }
        }

        return prev;
    }

    /**
     * Maps AND and OR directly; any other value becomes UNKNOWN. The caller has already excluded
     * null and UN_KNOWN.
     */
    private OperationNode toOperationNode(RuleConditionRelationship relationship){
        if(relationship == RuleConditionRelationship.AND){
            return new OperationNode(OperationNode.OP.AND);
        }else{
            if(relationship == RuleConditionRelationship.OR){
                return new OperationNode(OperationNode.OP.OR);
            }else{
                return new OperationNode(OperationNode.OP.UNKNOWN);
            }
        }
    }

    /**
     * Matches by comparing the relation's code with the codes of RelationType.AND and OR; any
     * other code yields UNKNOWN. build calls this only with a non-null relation.
     */
    private OperationNode toOperationNode(Relation relation){

        if(relation.getCode().equals(RelationType.AND.getCode())){
            return new OperationNode(OperationNode.OP.AND);
        }else{
            if(relation.getCode().equals(RelationType.OR.getCode())){
                return new OperationNode(OperationNode.OP.OR);
            }else{
                return new OperationNode(OperationNode.OP.UNKNOWN);
            }
        }
    }

    /**
     * Returns null for a null node, null data or a non-RAW node, so only condition DTO leaves are
     * expanded. It also returns null when the DTO has no valid SQL field, and buildSubTree may
     * still return null if no field condition passes its filter.
     */
    private BinaryTreeNode<ConditionNode> expandSqlField(BinaryTreeNode<ConditionNode> nextMain, String relation) {

        if (nextMain == null) {
            return null;
        }

        ConditionNode data = nextMain.getData();

        if (data == null) {
            return null;
        }

        if (data.getNodeType() != ConditionNode.NodeType.RAW) {
            return null;
        }

       // The RAW check makes this cast hold, since ConditionDTONode reports RAW and returns its
       // ConditionDTO from value().
       ConditionDTO dto = (ConditionDTO) data.value();

       List<SqlFieldDTO> sqlFields = dto.getRuleSqlFields();

       List<Tuple2<String, List<SqlFieldConditionDTO>>> sqlConditions = Optional.ofNullable(sqlFields)
               .orElseGet(Collections::emptyList)
               .stream().filter(x -> x.getStatus() == Status.VALID)
               .map(x -> {
                   String fieldName = x.getFieldName();
                   if (!StringUtils.isEmpty(relation)) {
                       // With relation "owner" and field "name" this gives "_owner.name"; a null
                       // or empty relation keeps the bare field name.
                       fieldName = "_".concat(relation).concat(".").concat(fieldName);
                   }

                   List<SqlFieldConditionDTO> ruleSqlFieldConditions = x.getRuleSqlFieldConditions();
                   // A null condition list becomes empty, so that field adds no leaves.
                   return Tuple.of(fieldName,
                           Optional.ofNullable(ruleSqlFieldConditions).orElseGet(Collections::emptyList));
               }).collect(Collectors.toList());

        // No valid field means no subtree, and the caller then sets a null child.
        if (sqlConditions.isEmpty()) {
            return null;
        }

       return buildSubTree(sqlConditions);
    }
}
