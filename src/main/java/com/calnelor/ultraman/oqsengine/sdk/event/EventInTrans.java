/*
 * Base for transactional events: holds entity id, transaction id, version, a type string and a
 * context map, set only by the constructor since there are no setters.
 */
package com.calnelor.ultraman.oqsengine.sdk.event;

import java.util.Map;

public class EventInTrans {
    private long id;
    private long txId;
    private long version;
    /**
     * Free-form string; the subclass here passes an EventConstants value.
     */
    private String type;
    private Map<String, Object> context;

    public EventInTrans(long id, long txId, long version, String type, Map<String, Object> context) {
        this.txId = txId;
        this.version = version;
        this.id = id;
        this.type = type;
        this.context = context;
    }

    public long getTxId() {
        return txId;
    }

    public long getVersion() {
        return version;
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getContext() {
        return context;
    }
}
