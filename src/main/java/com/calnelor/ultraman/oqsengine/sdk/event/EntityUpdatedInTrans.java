/*
 * Update event inside a transaction: adds an entity code, the requested field map and an optional
 * new-data map to the id, transaction id, version and context held by EventInTrans, with the type
 * always ENTITY_REPLACE.
 */
package com.calnelor.ultraman.oqsengine.sdk.event;

import java.util.Map;

public class EntityUpdatedInTrans extends EventInTrans {
    private String code;
    private Map<String, Object> requestedData;
    private Map<String, Object> newData;

    /**
     * Leaves newData unset, so getNewData returns null for events built this way.
     */
    public EntityUpdatedInTrans(String code, long id, long txId, long version, Map<String, Object> requestedData, Map<String, Object> context) {
        super(id, txId, version, EventConstants.ENTITY_REPLACE, context);
        this.requestedData = requestedData;
        this.code = code;
    }


    public EntityUpdatedInTrans(String code, long id, long txId, long version, Map<String, Object> requestedData, Map<String, Object> newData, Map<String, Object> context) {
        super(id, txId, version, EventConstants.ENTITY_REPLACE, context);
        this.requestedData = requestedData;
        this.newData = newData;
        this.code = code;
    }

    public Map<String, Object> getRequestedData() {
        return requestedData;
    }

    public Map<String, Object> getNewData() {
        return newData;
    }

    public String getCode() {
        return code;
    }
}
