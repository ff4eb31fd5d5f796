/*
 * Converts between entity metadata and the protobuf messages: fields and classes go out as FieldUp
 * and EntityUp, and an EntityClassUp from the metadata service comes back as an EntityClass with
 * its fields and relations. All methods are static and keep no state.
 */
package com.calnelor.ultraman.oqsengine.pojo.converter;

import com.calnelor.ultraman.metadata.grpc.EntityClassUp;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.FieldConfig;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityField;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.impl.EntityClass;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.impl.EntityField;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.impl.Relation;
import com.calnelor.ultraman.oqsengine.sdk.EntityUp;
import com.calnelor.ultraman.oqsengine.sdk.FieldUp;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 元数据与消息之间的转换.
 */
public class IEntityClassHelper {

    /**
     * A field without config is sent as no identifier.
     */
    public static FieldUp toFieldUp(IEntityField field) {
        // Identifier is true only where the field has a config and that config is flagged, so a
        // field with a null config is sent as false.
        return FieldUp.newBuilder()
            .setId(field.id())
            .setName(field.name())
            .setIdentifier(field.config() != null && field.config().isIdentifie())
            .build();
    }

    /**
     * The message carries only the id and code; name, type, parent and fields are not sent.
     */
    public static EntityUp toEntityUp(IEntityClass entityClass) {
        return EntityUp.newBuilder()
            .setId(entityClass.id())
            .setCode(entityClass.code())
            .build();
    }

    /**
     * An entity class of a module, as the metadata service describes it.
     */
    public static IEntityClass toEntityClass(EntityClassUp up) {
        // Each field gets a fresh FieldConfig, so fields built here never have a null config; an
        // unset identifier reads as the protobuf default false.
        List<IEntityField> fields = up.getFieldsList().stream()
            .map(x -> new EntityField(x.getId(), x.getName(), new FieldConfig().identifie(x.getIdentifier())))
            .collect(Collectors.toList());
        List<Relation> relations = up.getRelationsList().stream()
            .map(x -> new Relation(x.getId(), x.getName(), x.getRelOwnerClassId(), x.getEntityClassId()))
            .collect(Collectors.toList());
        // An unset father reads as 0, which IEntityClass takes as no parent.
        return new EntityClass(up.getId(), up.getCode(), up.getName(), up.getType(), up.getFather(), fields, relations);
    }
}
