/*
 * Contract for a step that turns an expression relation into another one, given a context.
 * Transformers compare by getOrder in ascending order, so sorting puts lower orders first.
 */
package com.calnelor.ultraman.oqsengine.sdk.query.transformer;

import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpContext;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpRel;

public interface ExpTreeTransformer extends Comparable<ExpTreeTransformer>{
    ExpRel transform(ExpContext expContext, ExpRel expNode);
    int getOrder();

    String name();

    default int compareTo(ExpTreeTransformer o) {
        return Integer.compare(this.getOrder(), o.getOrder());
    }
}
