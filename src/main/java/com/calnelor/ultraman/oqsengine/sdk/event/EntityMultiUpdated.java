/*
 * Event holding an entity code, a list of paired field maps and a context map, set once by the
 * constructor and read through getters.
 */
package com.calnelor.ultraman.oqsengine.sdk.event;

import io.vavr.Tuple2;

import java.util.List;
import java.util.Map;

public class EntityMultiUpdated implements EntityEvent {
    private String code;
    private List<Tuple2<Map<String, Object>,Map<String, Object>>> dataList;
    private Map<String, Object> context;

    /**
     * Keeps the given list and maps by reference, not as copies; null arguments pass through
     * unchecked.
     */
    public EntityMultiUpdated(String code,List<Tuple2<Map<String, Object>,Map<String, Object>>> dataList, Map<String, Object> context) {
        this.code = code;
        this.dataList = dataList;
        this.context = context;
    }

    public String getCode() {
        return code;
    }

    public List<Tuple2<Map<String, Object>,Map<String, Object>>> getDataList() {
        return dataList;
    }

    public Map<String, Object> getContext() {
        return context;
    }
}
