package com.calnelor.ultraman.oqsengine.pojo.reader.record;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityField;

import java.util.Optional;

/**
 * 一条实体数据: its id, its entity class id and its values by field name.
 */
public interface Record {

    long getId();

    void setId(long id);

    long getTypeId();

    void setTypeId(long typeId);

    /**
     * Stores under field.name(), so two fields with the same name share one value.
     */
    void set(IEntityField field, Object value);

    void set(String fieldName, Object value);

    /**
     * Empty where the record has no value under that name.
     */
    Optional<Object> get(String fieldName);
}
