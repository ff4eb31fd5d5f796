/*
 * Holds an entity class's metadata as given and answers lookups over its own fields only; fields
 * of parent classes are not searched here, and only the parent's id is kept.
 */
package com.calnelor.ultraman.oqsengine.pojo.dto.entity.impl;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityField;

import java.util.List;
import java.util.Optional;

/**
 * 实体类元数据的实现.
 */
public class EntityClass implements IEntityClass {

    private long id;

    private String code;

    private String name;

    private int type;

    private long fatherId;

    private List<IEntityField> fields;

    private List<Relation> relations;

    public EntityClass(long id, String code, String name, int type, long fatherId,
                       List<IEntityField> fields, List<Relation> relations) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.type = type;
        this.fatherId = fatherId;
        // The lists are stored as passed, not copied, so later changes the caller makes to them
        // show through here.
        this.fields = fields;
        this.relations = relations;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String code() {
        return code;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public long fatherId() {
        return fatherId;
    }

    @Override
    public List<IEntityField> fields() {
        return fields;
    }

    @Override
    public Optional<IEntityField> field(String name) {
        // Linear scan in list order; with duplicate names the first field wins, and an unknown
        // name gives an empty Optional.
        return fields.stream().filter(x -> x.name().equals(name)).findFirst();
    }

    @Override
    public Optional<IEntityField> field(long id) {
        // Same scan by id: for the example's order class, whose only field is 21 "amount", id 21
        // finds it and id 31 finds nothing.
        return fields.stream().filter(x -> x.id() == id).findFirst();
    }

    @Override
    public List<Relation> relations() {
        return relations;
    }
}
