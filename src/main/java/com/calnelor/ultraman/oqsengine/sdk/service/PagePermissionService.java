package com.calnelor.ultraman.oqsengine.sdk.service;

import com.calnelor.ultraman.oqsengine.sdk.vo.permission.RuleResult;

import java.util.List;

/**
 * Resolves the permission rules that apply to a page.
 */
public interface PagePermissionService {

    /**
     * 返回当前页面的所有权限
     * @param tenantId 租户ID
     * @param entityId 实体ID
     * @param version 版本号
     * @param pageCode 页面Code
     * @param sessionToken SessionToken
     * @param code 编码
     * @param storageIds 存储ID
     * @return List
     */
    List<RuleResult> getRuleResults(Long tenantId, Long entityId, String version, String pageCode, String sessionToken, String code, List<Long> storageIds);
}
