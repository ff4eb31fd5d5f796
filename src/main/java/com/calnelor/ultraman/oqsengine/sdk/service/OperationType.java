package com.calnelor.ultraman.oqsengine.sdk.service;

/**
 * The kinds of operation the SDK can perform.
 */
public enum OperationType {
    /**
     * create 新建操作
     */
    CREATE,
    /**
     * update 局部更新
     */
    UPDATE,
    /**
     * replace 整体替换
     */
    REPLACE,
    /**
     * delete 删除
     */
    DELETE,

    /**
     * search 查询
     */
    QUERY,

    /**
     * 算子结果返回
     */
    RESULT
}
