/*
 * Result of a bulk delete, carrying the affected row count.
 */
package com.calnelor.ultraman.oqsengine.sdk.facade.result;

public class DeleteMultiResult extends ResultStatus {

    private Integer affectedRows;

    public DeleteMultiResult(Integer affectedRows, OriginStatus originStatus, String message) {
        super(originStatus, message);

        this.affectedRows = affectedRows;
    }

    public DeleteMultiResult(OriginStatus originStatus, String message, Throwable ex) {
        super(originStatus, message, ex);
    }


    public Integer getAffectedRows() {
        return affectedRows;
    }

    /**
     * Uses the three-argument form without a Throwable, so affected rows is 0 and getEx() returns
     * null.
     */
    public static DeleteMultiResult from(Throwable throwable) {
        return new DeleteMultiResult(0, OriginStatus.EXCEPTION, throwable.getMessage());
    }
}
