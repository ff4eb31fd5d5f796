package com.calnelor.ultraman.oqsengine.sdk.facade;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.sdk.facade.remote.RemoteExecutionResponse;

import java.util.Map;

/**
 * external
 *
 */
public interface ExternalFacade {

    /**
     * 执行自定义
     *
     * @param entityClass 对象
     * @param functionName 函数名称
     * @param parameters 入参
     * @return return
     */
    RemoteExecutionResponse remoteExecute(IEntityClass entityClass, String functionName, Map<String, Object> parameters, Map<String, Object> context);
}
