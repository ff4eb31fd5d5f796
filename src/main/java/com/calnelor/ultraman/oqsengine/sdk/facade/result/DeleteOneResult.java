/*
 * Outcome of deleting one entity; from() turns an exception into id 0 with EXCEPTION status.
 */
package com.calnelor.ultraman.oqsengine.sdk.facade.result;

public class DeleteOneResult extends OneResult {

    public DeleteOneResult(long id, OriginStatus status, String message) {
        super(id, status, message);
    }

    public static DeleteOneResult from(Throwable throwable) {
        return new DeleteOneResult(0L, OriginStatus.EXCEPTION, throwable.getMessage());
    }
}
