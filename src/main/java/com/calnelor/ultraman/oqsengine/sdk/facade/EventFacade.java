package com.calnelor.ultraman.oqsengine.sdk.facade;

import com.calnelor.ultraman.oqsengine.sdk.event.EntityCreated;
import com.calnelor.ultraman.oqsengine.sdk.event.EntityCreatedInTrans;
import com.calnelor.ultraman.oqsengine.sdk.event.EntityDeleted;
import com.calnelor.ultraman.oqsengine.sdk.event.EntityDeletedInTrans;
import com.calnelor.ultraman.oqsengine.sdk.event.EntityUpdated;
import com.calnelor.ultraman.oqsengine.sdk.event.EntityUpdatedInTrans;
import com.calnelor.ultraman.oqsengine.sdk.event.EventType;

import java.util.Map;

/**
 * Buffers event data by id and later hands it out or drops it; deliver, publishLocal and
 * cleanLocal all use the id given to cache.
 */
public interface EventFacade {

    /**
     * 缓存
     *
     * @param id
     * @param data
     */
    void cache(long id, Object data);

    /**
     * 扩展
     *
     * @param id
     * @param context
     */
    void deliver(long id, Map<String, Object> context);

    /**
     * 分发
     *
     * @param id
     * @param type
     * @param txId
     * @param data
     * @param context
     */
    void deliver(long id, EventType type, long txId, long data, Map<String, Object> context);

    /**
     * 本地吐出
     *
     * @param id
     */
    void publishLocal(long id);

    /**
     * 清除本地
     *
     * @param id
     */
    void cleanLocal(long id);

    /**
     * 强取补充
     *
     * @param event
     * @return
     */
    EntityCreated expand(EntityCreatedInTrans event);

    /**
     * 强取补充
     *
     * @param event
     * @return
     */
    EntityUpdated expand(EntityUpdatedInTrans event);

    /**
     * 强取补充
     *
     * @param event
     * @return
     */
    EntityDeleted expand(EntityDeletedInTrans event);

}
