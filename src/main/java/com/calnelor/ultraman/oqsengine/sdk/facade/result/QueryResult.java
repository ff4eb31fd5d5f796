/*
 * Plain status result for a query; from() records the throwable's message under EXCEPTION but
 * drops the throwable.
 */
package com.calnelor.ultraman.oqsengine.sdk.facade.result;

public class QueryResult extends ResultStatus {

    public QueryResult(OriginStatus status, String message) {
        super(status, message);
    }

    public static QueryResult from(Throwable throwable) {
        return new QueryResult(OriginStatus.EXCEPTION, throwable.getMessage());
    }
}
