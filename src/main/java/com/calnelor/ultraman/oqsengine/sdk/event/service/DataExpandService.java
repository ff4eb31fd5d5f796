package com.calnelor.ultraman.oqsengine.sdk.event.service;

import com.calnelor.ultraman.oqsengine.sdk.event.EntityCreatedInTrans;
import com.calnelor.ultraman.oqsengine.sdk.event.EntityDeletedInTrans;
import com.calnelor.ultraman.oqsengine.sdk.event.EntityUpdatedInTrans;

import io.vavr.Tuple2;

import java.util.Map;

/**
 * Fills in the full data behind in-transaction events, one event at a time. For an update, the
 * result is a tuple of two maps, matching the entries of the batch update events.
 */
public interface DataExpandService {

    /**
     * 单个创建
     *
     * @param event  数据
     * @return 返回已经填充完结果
     */
    Map<String, Object> getCreatedData(EntityCreatedInTrans event);

    /**
     * 单个更新
     *
     * @param event  数据
     * @return 返回已经填充完结果
     */
    Tuple2<Map<String, Object>, Map<String, Object>> getUpdatedData(EntityUpdatedInTrans event);

    /**
     * 单个删除
     *
     * @param event  数据
     * @return 返回已经填充完结果
     */
    Map<String, Object> getDeletedData(EntityDeletedInTrans event);

}
