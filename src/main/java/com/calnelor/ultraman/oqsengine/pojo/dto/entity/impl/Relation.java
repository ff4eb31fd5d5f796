package com.calnelor.ultraman.oqsengine.pojo.dto.entity.impl;

/**
 * 关系: a named link from its owner class to another entity class.
 */
public class Relation {

    private long id;

    private String name;

    private long relOwnerClassId;

    private long entityClassId;

    /**
     * The link runs from relOwnerClassId to entityClassId. In the example, relation 100 goes from
     * class 2 to class 3.
     */
    public Relation(long id, String name, long relOwnerClassId, long entityClassId) {
        this.id = id;
        this.name = name;
        this.relOwnerClassId = relOwnerClassId;
        this.entityClassId = entityClassId;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getRelOwnerClassId() {
        return relOwnerClassId;
    }

    /**
     * The id of the entity class the relation points at.
     */
    public long getEntityClassId() {
        return entityClassId;
    }
}
