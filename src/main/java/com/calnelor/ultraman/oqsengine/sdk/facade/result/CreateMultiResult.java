/*
 * Result of creating many records at once: the inserted row count, the returned records and
 * per-record error maps, on top of the status that ResultStatus derives.
 */
package com.calnelor.ultraman.oqsengine.sdk.facade.result;

import com.calnelor.ultraman.oqsengine.pojo.reader.record.Record;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreateMultiResult extends ResultStatus {

    private Integer insertedRows;
    private List<Record> records;
    /**
     * Starts as an empty list so the exception constructor leaves it non-null; the full
     * constructor replaces it with the caller's list, which may be null.
     */
    private List<Map<String, String>> errorMap = new ArrayList<>();

    public CreateMultiResult(Integer insertedRows, List<Record> retRecord, List<Map<String, String>> errorMap,
                             OriginStatus originStatus, String message) {
        super(originStatus, message);

        // Copies retRecord into a new list, so it must not be null.
        records = new ArrayList<>(retRecord);
        this.insertedRows = insertedRows;
        this.errorMap = errorMap;
    }

    public CreateMultiResult(OriginStatus originStatus, String message, Throwable ex) {
        super(originStatus, message, ex);
    }

    public List<Map<String, String>> getErrorMap() {
        return errorMap;
    }

    public Integer getInsertedRows() {
        return insertedRows;
    }

    public List<Record> getRecords() {
        return records;
    }


    public static CreateMultiResult from(Throwable throwable) {
        return new CreateMultiResult(OriginStatus.EXCEPTION, throwable.getMessage(), throwable);
    }
}
