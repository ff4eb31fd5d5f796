/*
 * Event for several entities deleted together: the code, one field map per deleted entity, and a
 * context map, set once in the constructor with no setters.
 */
package com.calnelor.ultraman.oqsengine.sdk.event;

import java.util.List;
import java.util.Map;

public class EntityMultiDeleted implements EntityEvent {

    private String code;
    private List<Map<String, Object>> dataList;
    private Map<String, Object> context;

    public EntityMultiDeleted(String code, List<Map<String, Object>> dataList, Map<String, Object> context) {
        this.code = code;
        // Stored by reference; the list is not copied.
        this.dataList = dataList;
        this.context = context;
    }

    public String getCode() {
        return code;
    }

    public List<Map<String, Object>> getDataList() {
        return dataList;
    }

    public Map<String, Object> getContext() {
        return context;
    }
}
