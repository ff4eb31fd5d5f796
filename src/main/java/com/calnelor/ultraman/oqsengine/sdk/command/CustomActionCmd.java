/*
 * Carries a request to run a named custom action on a boId, with free-form input as a field map
 * and a version that clearVersion nulls.
 */
package com.calnelor.ultraman.oqsengine.sdk.command;

import java.util.Map;

public class CustomActionCmd implements MetaDataLikeCmd {

    private String boId;
    private String version;
    /**
     * Arbitrary key-value input handed over together with actionName; the map is stored by
     * reference, not copied.
     */
    private Map<String, Object> customInput;
    private String actionName;

    public CustomActionCmd(String boId, String version,
                           Map<String, Object> customInput, String actionName) {
        this.boId = boId;
        this.version = version;
        this.customInput = customInput;
        this.actionName = actionName;
    }

    @Override
    public String getBoId() {
        return boId;
    }

    @Override
    public String version() {
        return version;
    }

    @Override
    public void clearVersion() {
        this.version = null;
    }



    public Map<String, Object> getCustomInput() {
        return customInput;
    }

    public String getActionName() {
        return actionName;
    }
}
