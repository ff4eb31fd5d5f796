/*
 * Carries a combined create request: one main field map plus groups of related field maps, all
 * under one boId, with a version that clearVersion nulls.
 */
package com.calnelor.ultraman.oqsengine.sdk.command;

import io.vavr.Tuple2;

import java.util.List;
import java.util.Map;

public class HeadAndDetailsCreateCmd implements MetaDataLikeCmd {

    private String boId;
    private Map<String, Object> mainBody;
    /**
     * Each Tuple2 pairs a String (_1) with the list of field maps in that group (_2); several
     * groups can travel in one command, in list order.
     */
    private List<Tuple2<String, List<Map<String, Object>>>> relatedBodies;
    private String version;

    public HeadAndDetailsCreateCmd(String boId,
                                   Map<String, Object> mainBody,
                                   List<Tuple2<String, List<Map<String, Object>>>> relatedBodies,
                                   String version) {
        this.boId = boId;
        this.mainBody = mainBody;
        this.relatedBodies = relatedBodies;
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


    public Map<String, Object> getMainBody() {
        return mainBody;
    }

    public List<Tuple2<String, List<Map<String, Object>>>> getRelatedBodies() {
        return relatedBodies;
    }

    @Override
    public void clearVersion() {
        this.version = null;
    }
}
