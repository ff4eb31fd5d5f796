/*
 * Holds one record's values in a hash map keyed by field name, plus its id and entity class id,
 * both 0 until set.
 */
package com.calnelor.ultraman.oqsengine.pojo.reader.record;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 通用记录, keeping its values in a map by field name.
 */
public class GeneralRecord implements Record {

    private long id;

    private long typeId;

    private int version;

    private Map<String, Object> values;

    public GeneralRecord(List<IEntityField> fields, int version) {
        // The field list serves only as an initial capacity hint; its fields are neither stored
        // nor required as keys.
        this.values = new HashMap<>(fields.size());
        this.version = version;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public long getTypeId() {
        return typeId;
    }

    @Override
    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    /**
     * Stores under field.name(), so a ColumnField lands under its column name such as
     * "_customer.name".
     */
    @Override
    public void set(IEntityField field, Object value) {
        set(field.name(), value);
    }

    @Override
    public void set(String fieldName, Object value) {
        values.put(fieldName, value);
    }

    @Override
    public Optional<Object> get(String fieldName) {
        // Empty both for a name never set and for one set to null, since the map returns null for
        // either.
        return Optional.ofNullable(values.get(fieldName));
    }
}
