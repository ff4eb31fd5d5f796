package com.calnelor.ultraman.oqsengine.sdk.service;

import com.calnelor.ultraman.oqsengine.sdk.vo.dto.UltPageBoItem;

import java.util.List;

/**
 * Looks up the business objects bound to a page.
 */
public interface PageService {

    /**
     * find page bos by app and page
     *
     * @param appCode
     * @param pageCode
     * @return
     */
    List<UltPageBoItem> findPageBos(String appCode, String pageCode);

}
