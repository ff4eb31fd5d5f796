/*
 * Event for an entity built inside a transaction, carrying the entity code and the requested field
 * data on top of the id, txId, version and context passed to EventInTrans.
 */
package com.calnelor.ultraman.oqsengine.sdk.event;

import java.util.Map;
import java.util.Objects;

public class EntityCreatedInTrans extends EventInTrans {

    String code;

    private Map<String, Object> requestedData;

    public EntityCreatedInTrans(String code, long id, long txId, long version, Map<String, Object> requestedData, Map<String, Object> context) {
        super(id, txId, version, EventConstants.ENTITY_BUILD, context);
        this.requestedData = requestedData;
        this.code = code;
    }

    public Map<String, Object> getRequestedData() {
        return requestedData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality checks only code and requestedData, never the values passed to super, so two
        // events differing just in id, txId or version compare equal and hash alike.
        if (o == null || getClass() != o.getClass()) return false;
        EntityCreatedInTrans that = (EntityCreatedInTrans) o;
        return Objects.equals(code, that.code) &&
                Objects.equals(requestedData, that.requestedData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, requestedData);
    }
}
