/*
 * Single-entity query outcome; from() maps a throwable to id 0, EXCEPTION status and its message,
 * without keeping it.
 */
package com.calnelor.ultraman.oqsengine.sdk.facade.result;

public class QueryOneResult extends OneResult {

    public QueryOneResult(long id, OriginStatus status, String message) {
        super(id, status, message);
    }

    public static QueryOneResult from(Throwable throwable) {
      return new QueryOneResult(0L, OriginStatus.EXCEPTION, throwable.getMessage());
    }
}
