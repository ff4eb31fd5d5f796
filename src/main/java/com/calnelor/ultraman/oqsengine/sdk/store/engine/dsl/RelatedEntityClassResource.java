/*
 * Step for a related class, built from the text after "_" and before any "." in a path part. The
 * parent gets an empty code, so getCode returns "" and the name is kept in relatedCode. Its type
 * is ENTITY_REF while nextType is inherited, so fields, refs or sub-classes may follow.
 */
package com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl;

import com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl.ResourcePath.ResourceType;

public class RelatedEntityClassResource extends EntityClassResource {

    private String relatedCode;

    public RelatedEntityClassResource( String relatedCode) {
        super("");
        this.relatedCode = relatedCode;
    }

    @Override
    public ResourceType type() {
        return ResourceType.ENTITY_REF;
    }

    public String getRelatedCode() {
        return relatedCode;
    }

    @Override
    public String toString() {
        return "RelatedEntityClassResource{" +
                "relatedCode='" + relatedCode + '\'' +
                '}';
    }
}
