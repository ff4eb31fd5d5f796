package com.calnelor.ultraman.oqsengine.sdk.vo.dto;

/**
 * A query given as a condition request instead of an expression tree.
 */
public class ConditionQueryRequest {
}
