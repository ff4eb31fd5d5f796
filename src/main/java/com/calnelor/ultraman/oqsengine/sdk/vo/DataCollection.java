package com.calnelor.ultraman.oqsengine.sdk.vo;

/**
 * A page of query results.
 */
public class DataCollection<T> {
}
