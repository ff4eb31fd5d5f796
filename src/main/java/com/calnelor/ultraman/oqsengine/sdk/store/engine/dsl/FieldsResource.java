/*
 * Field step standing for all fields, the "*" form; ResourcePath.isMultiResource reports true when
 * it ends a path.
 */
package com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl;

public class FieldsResource extends FieldResource {

    /**
     * The parser pushes this one shared instance for every "*".
     */
    public static FieldsResource ins = new FieldsResource();

    @Override
    public boolean isMulti() {
        return true;
    }

    @Override
    public String toString() {
        return "FieldsResource{}";
    }
}
