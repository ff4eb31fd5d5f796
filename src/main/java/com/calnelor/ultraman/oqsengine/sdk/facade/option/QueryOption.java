/*
 * Options a query can take: none, or unboxing nested Box results.
 */
package com.calnelor.ultraman.oqsengine.sdk.facade.option;

public enum QueryOption {

    /**
     * 空选项.
     */
    NONE,

    /**
     * 解除Box嵌套.
     */
    UNBOX;
}
