/*
 * Event for several entities created together: one code, one field map per entity, and a context
 * map, all fixed at construction with getters only.
 */
package com.calnelor.ultraman.oqsengine.sdk.event;

import java.util.List;
import java.util.Map;

public class EntityMultiCreated implements EntityEvent {

    private String code;

    private List<Map<String, Object>> dataList;

    private Map<String, Object> context;

    public String getCode() {
        return code;
    }

    public EntityMultiCreated(String code, List<Map<String, Object>> dataList, Map<String, Object> context) {
        this.code = code;
        // The list is kept by reference, not copied.
        this.dataList = dataList;
        this.context = context;
    }

    public List<Map<String, Object>> getDataList() {
        return dataList;
    }

    public Map<String, Object> getContext() {
        return context;
    }
}
