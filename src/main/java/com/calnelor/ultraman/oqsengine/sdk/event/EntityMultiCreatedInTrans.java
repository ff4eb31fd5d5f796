/*
 * Shaped like EntityMultiCreated, with a code, a list of field maps and a context, but it
 * implements EntityEvent directly and carries no id, txId or version.
 */
package com.calnelor.ultraman.oqsengine.sdk.event;

import java.util.List;
import java.util.Map;

public class EntityMultiCreatedInTrans implements EntityEvent {

    private String code;

    private List<Map<String, Object>> dataList;

    private Map<String, Object> context;

    public String getCode() {
        return code;
    }

    public EntityMultiCreatedInTrans(String code, List<Map<String, Object>> dataList, Map<String, Object> context) {
        this.code = code;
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
