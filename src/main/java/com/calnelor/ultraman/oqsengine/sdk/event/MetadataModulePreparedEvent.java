/*
 * Prepare outcome event with the module up result plus tenant and app ids; unlike the two error
 * events it carries no list of EntityUp and OperationResult pairs.
 */
package com.calnelor.ultraman.oqsengine.sdk.event;

import com.calnelor.ultraman.metadata.grpc.ModuleUpResult;

public class MetadataModulePreparedEvent extends MetadataModulePrepareResultEvent {
    private ModuleUpResult moduleUpResult;
    private String tenantId;
    private String appId;

    /**
     * Keeps the references as given.
     */
    public MetadataModulePreparedEvent(ModuleUpResult moduleUpResult, String tenantId, String appId) {
        this.moduleUpResult = moduleUpResult;
        this.tenantId = tenantId;
        this.appId = appId;
    }

    public ModuleUpResult getModuleUpResult() {
        return moduleUpResult;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getAppId() {
        return appId;
    }
}
