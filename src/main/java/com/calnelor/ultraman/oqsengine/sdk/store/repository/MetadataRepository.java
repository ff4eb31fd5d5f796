package com.calnelor.ultraman.oqsengine.sdk.store.repository;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

/**
 * 元数据仓库: the entity classes the engine has been given, kept in memory by app id.
 */
public class MetadataRepository {

    /**
     * ConcurrentHashMap rejects null keys and values, so saving with a null app id or a null list
     * throws.
     */
    private Map<String, List<IEntityClass>> entityClasses = new ConcurrentHashMap<>();

    /**
     * Replaces whatever the app held before.
     */
    public void save(String appId, List<IEntityClass> appEntityClasses) {
        entityClasses.put(appId, appEntityClasses);
    }

    public Stream<IEntityClass> findAll() {
        // Flattens every app's list into one stream. The order across apps follows the map's
        // iteration, not the order of the saves.
        return entityClasses.values().stream().flatMap(List::stream);
    }

    public Stream<IEntityClass> findAll(String appId) {
        // An app that was never saved yields an empty stream rather than null.
        return entityClasses.getOrDefault(appId, Collections.emptyList()).stream();
    }
}
