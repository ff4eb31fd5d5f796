/*
 * Step for a sub entity class, named by the text before "/" in a path part. It reports type
 * SUB_ENTITY and inherits nextType, so a field, related-class or further sub step may follow it.
 */
package com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl;

import com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl.ResourcePath.ResourceType;

public class SubEntityClassResource extends EntityClassResource {

    public SubEntityClassResource(String code) {
        super(code);
    }

    @Override
    public ResourceType type() {
        return ResourceType.SUB_ENTITY;
    }

    @Override
    public String toString() {
        return "SubEntityClassResource{" +
                "code='" + getCode() + '\'' +
                '}';
    }
}
