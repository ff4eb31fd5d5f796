/*
 * Same shape as EntityMultiDeleted; it implements EntityEvent rather than extending EventInTrans,
 * so it carries no id, txId or version.
 */
package com.calnelor.ultraman.oqsengine.sdk.event;

import java.util.List;
import java.util.Map;

public class EntityMultiDeletedInTrans implements EntityEvent {

    private String code;
    private List<Map<String, Object>> dataList;
    private Map<String, Object> context;

    public EntityMultiDeletedInTrans(String code, List<Map<String, Object>> dataList, Map<String, Object> context) {
        this.code = code;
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
