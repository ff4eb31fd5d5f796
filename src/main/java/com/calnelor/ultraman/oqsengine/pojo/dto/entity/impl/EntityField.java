/*
 * Plain field metadata whose config may be null; clone gives a copy that can be reconfigured
 * without touching the original.
 */
package com.calnelor.ultraman.oqsengine.pojo.dto.entity.impl;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.FieldConfig;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityField;

/**
 * 字段元数据的实现.
 */
public class EntityField implements IEntityField {

    private long id;

    private String name;

    private FieldConfig config;

    public EntityField(long id, String name, FieldConfig config) {
        this.id = id;
        this.name = name;
        this.config = config;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public FieldConfig config() {
        return config;
    }

    @Override
    public IEntityField clone() {
        // A new FieldConfig is built from the flag, so setting identifie on the clone's config
        // leaves this field's config unchanged; a null config stays null.
        return new EntityField(id, name, config == null ? null : new FieldConfig().identifie(config.isIdentifie()));
    }
}
