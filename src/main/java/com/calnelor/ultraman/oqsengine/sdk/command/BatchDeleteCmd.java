/*
 * Carries a batch-delete request: the target boId, the record ids as strings, and a version that
 * clearVersion can reset to null.
 */
package com.calnelor.ultraman.oqsengine.sdk.command;

import java.util.List;

public class BatchDeleteCmd implements MetaDataLikeCmd {

    private String boId;
    private List<String> ids;
    private String version;

    public BatchDeleteCmd(String boId, List<String> ids, String version) {
        this.boId = boId;
        this.ids = ids;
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


    public List<String> getIds() {
        return ids;
    }

    @Override
    public void clearVersion() {
        // After this call version() returns null for the rest of the command's life, since no
        // setter restores it.
        this.version = null;
    }
}
