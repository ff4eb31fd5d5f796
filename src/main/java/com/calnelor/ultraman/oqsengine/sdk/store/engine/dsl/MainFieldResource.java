/*
 * Field step naming one field by code. The parser builds it for any field text other than "*",
 * including an empty string.
 */
package com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl;

public class MainFieldResource extends FieldResource {

    private String fieldCode;

    public MainFieldResource(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public String getFieldCode() {
        return fieldCode;
    }

    @Override
    public String toString() {
        return "MainFieldResource{" +
                "fieldCode='" + fieldCode + '\'' +
                '}';
    }
}
