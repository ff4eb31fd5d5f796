/*
 * Root step of a resource path, naming an entity class by code. ResourcePath.push checks the next
 * step against nextType, which allows a field step, a related-class step or a sub-class step.
 */
package com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl;

import com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl.ResourcePath.ResourceType;

import java.util.Arrays;
import java.util.List;

public class EntityClassResource implements RootResourcePart {

    private String code;

    public EntityClassResource(String code) {
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public ResourceType type() {
        return ResourceType.ENTITY_CLASS;
    }

    @Override
    public List<ResourceType> nextType() {
        // Subclasses inherit this list, so the same three step types may follow them.
        return Arrays.asList(ResourceType.FIELDS, ResourceType.ENTITY_REF, ResourceType.SUB_ENTITY);
    }

    @Override
    public String toString() {
        return "EntityClassResource{" +
                "code='" + code + '\'' +
                '}';
    }
}
