/*
 * Result of a bulk update: the updated row count and per-record error maps alongside the derived
 * status.
 */
package com.calnelor.ultraman.oqsengine.sdk.facade.result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UpdateMultiResult extends ResultStatus {

    private Integer updatedRows;
    private List<Map<String, String>> errorMap = new ArrayList<>();

    public UpdateMultiResult(Integer updatedRows, List<Map<String, String>> errorMap,
                             OriginStatus originStatus, String message) {
        super(originStatus, message);

        this.updatedRows = updatedRows;
        // Replaces the default empty list with the caller's list as is, so a null argument makes
        // getErrorMap() return null.
        this.errorMap = errorMap;
    }

    public UpdateMultiResult(OriginStatus originStatus, String message, Throwable ex) {
        super(originStatus, message, ex);
    }

    public Integer getUpdatedRows() {
        return updatedRows;
    }

    public List<Map<String, String>> getErrorMap() {
        return errorMap;
    }

    /**
     * Gives 0 rows and an immutable empty list, and does not keep the throwable, so getEx() is
     * null.
     */
    public static UpdateMultiResult from(Throwable throwable) {
        return new UpdateMultiResult(
            0,
            Collections.emptyList(),
            OriginStatus.EXCEPTION,
            throwable.getMessage()
        );
    }
}
