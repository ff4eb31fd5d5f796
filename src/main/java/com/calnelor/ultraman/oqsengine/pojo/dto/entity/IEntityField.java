package com.calnelor.ultraman.oqsengine.pojo.dto.entity;

/**
 * 字段元数据.
 */
public interface IEntityField {

    long id();

    String name();

    /**
     * May be null; toFieldUp and EntityField.clone both allow for that.
     */
    FieldConfig config();

    /**
     * A copy whose config can change without touching this field.
     */
    IEntityField clone();
}
