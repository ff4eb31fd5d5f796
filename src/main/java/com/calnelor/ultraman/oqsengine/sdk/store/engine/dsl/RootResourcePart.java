/*
 * A path part carrying an entity class code, accepted by ResourcePath.setRoot as the first part.
 */
package com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl;

public interface RootResourcePart extends ResourcePart {

    String getCode();
}
