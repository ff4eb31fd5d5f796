/*
 * Records a successful import: import type, code, file name and two context maps, with a
 * completion time stamped at construction. Every field except context has a setter, so holders of
 * the event can change them after it is built.
 */
package com.calnelor.ultraman.oqsengine.sdk.event;

import java.util.Map;

public class EntityImported implements EntityEvent {
    private String importType;
    private String code;
    private String filename;
    private Long completedTime;
    private Map<String, Object> notifyContext;
    private Map<String, Object> context;

    public EntityImported(String importType, String code, String filename, Map<String, Object> notifyContext, Map<String, Object> context) {
        this.importType = importType;
        this.code = code;
        this.filename = filename;
        // Epoch milliseconds from System.currentTimeMillis; setCompletedTime replaces it and
        // accepts null because the field is a Long.
        this.completedTime = System.currentTimeMillis();
        this.notifyContext = notifyContext;
        this.context = context;
    }

    public String getImportType() {
        return importType;
    }

    public void setImportType(String importType) {
        this.importType = importType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public Long getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(Long completedTime) {
        this.completedTime = completedTime;
    }

    public Map<String, Object> getNotifyContext() {
        return notifyContext;
    }

    public void setNotifyContext(Map<String, Object> notifyContext) {
        this.notifyContext = notifyContext;
    }

    /**
     * Context has no setter, so it stays the map given to the constructor.
     */
    public Map<String, Object> getContext() {
        return context;
    }
}
