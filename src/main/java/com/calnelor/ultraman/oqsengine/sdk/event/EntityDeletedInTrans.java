/*
 * Event for an entity deleted inside a transaction, holding the entity code and, optionally, its
 * data alongside the id, txId, version and context passed to EventInTrans.
 */
package com.calnelor.ultraman.oqsengine.sdk.event;

import java.util.Map;

public class EntityDeletedInTrans extends EventInTrans {

    private String code;
    private Map<String, Object> data;

    /**
     * This form leaves data null, so getData returns null for events built with it.
     */
    public EntityDeletedInTrans(long id, long txId, long version, String code, Map<String, Object> context) {
        super(id, txId, version, EventConstants.ENTITY_DELETE, context);
        this.code = code;
    }

    public EntityDeletedInTrans(long id, long txId, long version, String code, Map<String, Object> data, Map<String, Object> context) {
        super(id, txId, version, EventConstants.ENTITY_DELETE, context);
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
