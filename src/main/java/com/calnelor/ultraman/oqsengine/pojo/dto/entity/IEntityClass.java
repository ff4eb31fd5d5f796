package com.calnelor.ultraman.oqsengine.pojo.dto.entity;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.impl.Relation;

import java.util.List;
import java.util.Optional;

/**
 * 实体类元数据: its own fields and relations, and the id of its parent class.
 */
public interface IEntityClass {

    long id();

    String code();

    String name();

    /**
     * 1 marks an external class.
     */
    int getType();

    /**
     * The parent class's id, 0 for none.
     */
    long fatherId();

    /**
     * Only this class's own fields, not those of its parent classes.
     */
    List<IEntityField> fields();

    /**
     * Empty when no field has that name.
     */
    Optional<IEntityField> field(String name);

    Optional<IEntityField> field(long id);

    List<Relation> relations();
}
