package com.calnelor.ultraman.oqsengine.sdk.query.tree.dsl;

/**
 * A tree node payload. value() returns a different type for each NodeType.
 */
public interface ConditionNode{
    NodeType getNodeType();
    Object value();

    enum  NodeType{
        RAW, /* RAW ConditionDTO*/
        OP,  /* AND OR  */
        SQL /* ConditionDTO Generated SQL*/
    }
}
