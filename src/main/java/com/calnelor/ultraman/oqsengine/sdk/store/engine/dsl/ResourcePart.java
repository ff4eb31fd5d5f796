/*
 * One step of a resource path: type says what the step is and nextType lists which step types may
 * follow it.
 */
package com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl;

import com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl.ResourcePath.ResourceType;

import java.util.List;

public interface ResourcePart {

    ResourceType type();

    List<ResourceType> nextType();

    /**
     * Only the all-fields step overrides this to true.
     */
    default boolean isMulti() {
        return false;

    }

}
