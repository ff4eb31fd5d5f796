/*
 * Terminal field step in a resource path. Its empty nextType means ResourcePath.push refuses any
 * step after it, so a field always ends the path.
 */
package com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl;

import com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl.ResourcePath.ResourceType;

import java.util.Collections;
import java.util.List;

public class FieldResource  implements ResourcePart {

    @Override
    public ResourceType type() {
        return ResourceType.FIELDS;
    }

    @Override
    public List<ResourceType> nextType() {
        return Collections.emptyList();
    }
}
