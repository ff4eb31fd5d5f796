/*
 * Describes a finished export: the entity classes involved, a download URL, file name and export
 * type, two context maps, and a completion time taken at construction. The two constructors differ
 * only in whether isReturnBeforeDone is supplied; the shorter one leaves it false. No field has a
 * setter, so every value stays as constructed.
 */
package com.calnelor.ultraman.oqsengine.sdk.event;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;

import java.util.List;
import java.util.Map;

public class EntityExported implements EntityEvent {

    private String downloadUrl;
    private String fileName;
    private String exportType;
    /**
     * Defaults to false and is set only by the seven-argument constructor.
     */
    private boolean isReturnBeforeDone = false;
    /**
     * Epoch milliseconds from System.currentTimeMillis, captured when the object is created.
     */
    private Long completedTime;
    private Map<String, Object> context;
    private Map<String, Object> notifyContext;
    /**
     * Stored as passed, so the caller's later edits to the list show through getEntityClassList.
     */
    private List<IEntityClass> entityClassList;

    public EntityExported(List<IEntityClass> entityClassList, String downloadUrl, String fileName, String exportType,
                          Map<String, Object> context, Map<String, Object> notifyContext) {
        this.context = context;
        this.notifyContext = notifyContext;
        this.downloadUrl = downloadUrl;
        this.completedTime = System.currentTimeMillis();
        this.fileName = fileName;
        this.exportType = exportType;
        this.entityClassList = entityClassList;
    }

    public EntityExported(List<IEntityClass> entityClassList, String downloadUrl, String fileName, String exportType,
                          Map<String, Object> context, Map<String, Object> notifyContext, boolean isReturnBeforeDone) {
        this.context = context;
        this.notifyContext = notifyContext;
        this.downloadUrl = downloadUrl;
        // Both constructors stamp the time themselves, so callers cannot supply a completion time.
        this.completedTime = System.currentTimeMillis();
        this.fileName = fileName;
        this.exportType = exportType;
        this.entityClassList = entityClassList;
        this.isReturnBeforeDone = isReturnBeforeDone;
    }

    public Map<String, Object> getContext() {
        return context;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Long getCompletedTime() {
        return completedTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getExportType() {
        return exportType;
    }

    public List<IEntityClass> getEntityClassList() {
        return entityClassList;
    }

    public Map<String, Object> getNotifyContext() {
        return notifyContext;
    }

    public boolean isReturnBeforeDone() {
        return isReturnBeforeDone;
    }

    /**
     * Prints every field except isReturnBeforeDone; the list and maps render through their own
     * toString.
     */
    @Override
    public String toString() {
        return "EntityExported{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", fileName='" + fileName + '\'' +
                ", exportType='" + exportType + '\'' +
                ", completedTime=" + completedTime +
                ", entityClassList=" + entityClassList +
                ", context=" + context +
                ", notifyContext=" + notifyContext +
                '}';
    }
}
