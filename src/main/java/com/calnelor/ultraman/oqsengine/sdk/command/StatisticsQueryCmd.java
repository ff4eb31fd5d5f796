/*
 * Carries a statistics query for a boId and page code, either as a ConditionQueryRequest or as an
 * ExpRel tree; the constructor used fixes which one is present and sets useTree to match.
 */
package com.calnelor.ultraman.oqsengine.sdk.command;

import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpRel;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;

public class StatisticsQueryCmd implements MetaDataLikeCmd {

    private String boId;
    private String version;
    /**
     * The page code travels alongside the query in both forms and is never cleared.
     */
    private String pageCode;
    private ConditionQueryRequest conditionQueryRequest;
    private ExpRel tree;
    //是否使用树
    private boolean useTree;

    /**
     * Condition-request form: tree stays null and useTree is false.
     */
    public StatisticsQueryCmd(String boId,
                              ConditionQueryRequest conditionQueryRequest,
                              String version,
                              String pageCode) {
        this.boId = boId;
        this.conditionQueryRequest = conditionQueryRequest;
        this.version = version;
        this.pageCode = pageCode;
        this.useTree = false;
    }

    /**
     * Tree form: conditionQueryRequest stays null and useTree is true, so isUseTree tells which of
     * the two getters returns a value.
     */
    public StatisticsQueryCmd(String boId, ExpRel tree, String version, String pageCode) {
        this.boId = boId;
        this.tree = tree;
        this.version = version;
        this.pageCode = pageCode;
        this.useTree = true;
    }

    @Override
    public String getBoId() {
        return boId;
    }

    @Override
    public String version() {
        return version;
    }


    public ConditionQueryRequest getConditionQueryRequest() {
        return conditionQueryRequest;
    }

    public String getPageCode() {
        return pageCode;
    }


    @Override
    public void clearVersion() {
        this.version = null;
    }

    public ExpRel getTree() {
        return tree;
    }

    public boolean isUseTree() {
        return useTree;
    }
}
