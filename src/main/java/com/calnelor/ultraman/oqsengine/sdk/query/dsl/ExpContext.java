package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

import com.calnelor.ultraman.oqsengine.sdk.store.engine.IEntityClassGroup;

/**
 * 表达式上下文: the entity class group a query runs on.
 */
public class ExpContext {

    private IEntityClassGroup schema;

    /**
     * Kept as given, so later changes to the group show through getSchema().
     */
    public ExpContext(IEntityClassGroup schema) {
        this.schema = schema;
    }

    public IEntityClassGroup getSchema() {
        return schema;
    }
}
