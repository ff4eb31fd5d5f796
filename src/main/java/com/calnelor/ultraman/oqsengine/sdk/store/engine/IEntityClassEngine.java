package com.calnelor.ultraman.oqsengine.sdk.store.engine;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.impl.ColumnField;
import com.calnelor.ultraman.oqsengine.sdk.event.MetadataModulePreparedEvent;
import com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl.ResourcePath;
import com.calnelor.ultraman.oqsengine.sdk.store.repository.MetadataRepository;

import java.util.List;
import java.util.Optional;

/**
 * 用于获取IEntityClass引擎.
 * 并解释ResourcePath.
 */
public interface IEntityClassEngine {

    /**
     * Called when a metadata module has been prepared, so the engine can react to the newly
     * available metadata.
     */
    void onEvent(MetadataModulePreparedEvent event);

    /**
     * 通过ID字符串获取IEntityClass.
     */
    Optional<IEntityClass> load(String entityClassId, String profile);

    /**
     * Variant that also takes an appId alongside the entity class id and the profile.
     */
    Optional<IEntityClass> load(String appId, String entityClassId, String profile);

    /**
     * 通过code获取IEntityClass.
     */
    Optional<IEntityClass> loadByCode(String entityClassCode, String profile);

    /**
     * Variant that also takes an appId alongside the entity class code and the profile.
     */
    Optional<IEntityClass> loadByCode(String appId, String entityClassCode, String profile);

    /**
     * Builds the group view of the class, with its fathers and children, under the given profile.
     */
    IEntityClassGroup describe(IEntityClass entityClass, String profile);

    /**
     * Resolves a parsed resource path to the columns it names under a profile.
     */
    List<ColumnField> columns(ResourcePath entityResource, String profile);

    /**
     * 获取元数据仓库实例.
     */
    MetadataRepository getRepository();
    /**
     * Same as columns(path, profile), but starts from an already loaded entity class.
     */
    List<ColumnField> columns(IEntityClass entityClass, ResourcePath entityResource, String profile);

    /**
     * Single-column form, for a path whose last part is not multi.
     */
    Optional<ColumnField> column(ResourcePath entityResource, String profile);

    Optional<ColumnField> column(IEntityClass entityClass, ResourcePath entityResource, String profile);
}
