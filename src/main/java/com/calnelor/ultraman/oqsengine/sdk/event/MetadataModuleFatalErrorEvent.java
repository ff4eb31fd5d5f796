/*
 * Prepare outcome event carrying the module up result, tenant and app ids, and a list of EntityUp
 * and OperationResult pairs. Its fields match MetadataModulePreparedErrorEvent exactly, so only
 * the class type tells the two apart.
 */
package com.calnelor.ultraman.oqsengine.sdk.event;

import com.calnelor.ultraman.metadata.grpc.ModuleUpResult;
import com.calnelor.ultraman.oqsengine.sdk.EntityUp;
import com.calnelor.ultraman.oqsengine.sdk.OperationResult;

import io.vavr.Tuple2;

import java.util.List;

public class MetadataModuleFatalErrorEvent extends MetadataModulePrepareResultEvent {
    private ModuleUpResult moduleUpResult;
    private String tenantId;
    private String appId;
    private List<Tuple2<EntityUp, OperationResult>> errorResult;

    /**
     * Stores all four arguments by reference, without copying or null checks.
     */
    public MetadataModuleFatalErrorEvent(ModuleUpResult moduleUpResult, String tenantId, String appId, List<Tuple2<EntityUp, OperationResult>> errorResult) {
        this.moduleUpResult = moduleUpResult;
        this.tenantId = tenantId;
        this.appId = appId;
        this.errorResult = errorResult;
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

    public List<Tuple2<EntityUp, OperationResult>> getErrorResult() {
        return errorResult;
    }
}
