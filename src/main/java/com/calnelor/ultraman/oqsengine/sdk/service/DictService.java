/*
 * Lookup contract for dictionary items, taking an application code and a dictionary code.
 * Overloads narrow the result by parent code or extra parameters, or return all items, optionally
 * for one application.
 */
package com.calnelor.ultraman.oqsengine.sdk.service;

import com.calnelor.ultraman.oqsengine.sdk.vo.dto.DictItem;

import java.util.List;
import java.util.Map;

public interface DictService {

    List<DictItem> findDictItems(String appCode, String dictCode, String parentCode) ;

    List<DictItem> findDictItems(String appCode, String dictCode);

    List<DictItem> findDictItems(String appCode, String dictCode, Map<String, Object> params);

    List<DictItem> findDictItemsByCode(String appCode, String code);

    List<DictItem> findDictItemsByCode(String appCode, String code, String parentCode);
    
    List<DictItem> findAllDictItems(String appCode);

    List<DictItem> findAllDictItems();
}
