/*
 * Carries a batch-update request shaped like the batch-create command: a boId, one field map per
 * record, and a version that clearVersion nulls.
 */
package com.calnelor.ultraman.oqsengine.sdk.command;

import java.util.List;
import java.util.Map;

public class BatchUpdateCmd implements MetaDataLikeCmd {

    private String boId;
    private List<Map<String, Object>> bodies;
    private String version;

    public BatchUpdateCmd(String boId, List<Map<String, Object>> bodies, String version) {
        this.boId = boId;
        // Bodies are kept by reference, so edits to the list after construction are visible
        // through getBodies.
        this.bodies = bodies;
        this.version = version;
    }

    @Override
    public String getBoId() {
        return boId;
    }

    @Override
    public String version() {
        return version;
    }


    public List<Map<String, Object>> getBodies() {
        return bodies;
    }

    @Override
    public void clearVersion() {
        this.version = null;
    }
}
