package com.calnelor.ultraman.oqsengine.pojo.dto.entity.impl;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.FieldConfig;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityField;

/**
 * 列: a field under the name a query uses for it, with the entity class that declares it.
 */
public class ColumnField implements IEntityField {

    private String name;

    private IEntityField originField;

    private IEntityClass originEntityClass;

    /**
     * The name may differ from the origin field's name, as for related columns. The id and config
     * always come from the origin field.
     */
    public ColumnField(String name, IEntityField originField, IEntityClass originEntityClass) {
        this.name = name;
        this.originField = originField;
        this.originEntityClass = originEntityClass;
    }

    @Override
    public long id() {
        return originField.id();
    }

    /**
     * The column's name, such as "_customer.name" for a field reached through a relation.
     */
    @Override
    public String name() {
        return name;
    }

    @Override
    public FieldConfig config() {
        return originField.config();
    }

    /**
     * The origin field is cloned so the copy's config is separate. The entity class is shared, not
     * copied.
     */
    @Override
    public IEntityField clone() {
        return new ColumnField(name, originField.clone(), originEntityClass);
    }

    public IEntityField originField() {
        return originField;
    }

    /**
     * Returns the same object as originField().
     */
    public IEntityField getOriginObject() {
        return originField;
    }

    public IEntityClass originEntityClass() {
        return originEntityClass;
    }
}
