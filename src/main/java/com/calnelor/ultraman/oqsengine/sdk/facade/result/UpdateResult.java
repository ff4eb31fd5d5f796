/*
 * Plain status result for an update; from() records the throwable's message under EXCEPTION but
 * drops the throwable.
 */
package com.calnelor.ultraman.oqsengine.sdk.facade.result;

public class UpdateResult extends ResultStatus {

    public UpdateResult(OriginStatus status, String message) {
        super(status, message);
    }


    public static UpdateResult from(Throwable throwable) {
        return new UpdateResult(OriginStatus.EXCEPTION, throwable.getMessage());
    }
}
