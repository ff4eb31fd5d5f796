/*
 * Records a failed import: import type, code, file name, a reason text and two context maps,
 * stamped with a completion time when built. Unlike EntityImported it adds a reason; context and
 * reason have no setters and keep their constructor values.
 */
package com.calnelor.ultraman.oqsengine.sdk.event;

import java.util.Map;

public class EntityErrorImported implements EntityEvent {
    private String importType;
    private String code;
    private String filename;
    private String reason;
    /**
     * Epoch milliseconds from System.currentTimeMillis at construction; setCompletedTime can
     * overwrite it, including with null, because the field is a boxed Long.
     */
    private Long completedTime;
    /**
     * Kept separate from context; both maps are stored by reference exactly as given.
     */
    private Map<String, Object> notifyContext;
    private Map<String, Object> context;

    public EntityErrorImported(String importType, String code, String filename,
                               String reason, Map<String, Object> notifyContext,
                               Map<String, Object> context) {
        this.importType = importType;
        this.code = code;
        this.filename = filename;
        this.completedTime = System.currentTimeMillis();
        this.notifyContext = notifyContext;
        this.context = context;
        this.reason = reason;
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

    public Map<String, Object> getContext() {
        return context;
    }
    public String getReason() { return reason; }
}
