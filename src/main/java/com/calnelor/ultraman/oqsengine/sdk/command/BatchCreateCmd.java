/*
 * Carries a batch-create request: the target boId, one field map per record to create, and an
 * optional version that clearVersion sets to null.
 */
package com.calnelor.ultraman.oqsengine.sdk.command;

import java.util.List;
import java.util.Map;

public class BatchCreateCmd implements MetaDataLikeCmd {

    private String boId;
    private List<Map<String, Object>> bodies;
    private String version;

    public BatchCreateCmd(String boId, List<Map<String, Object>> bodies, String version) {
        this.boId = boId;
        // The list is stored as passed, not copied, so later changes by the caller show through
        // getBodies.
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
