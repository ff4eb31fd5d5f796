package com.calnelor.ultraman.oqsengine.sdk.query.transformer.optimizer;

import com.calnelor.ultraman.oqsengine.sdk.query.transformer.ExpTreeTransformer;

/***
 * 表达式优化器.
 */
public interface ExpConditionOptimizer extends ExpTreeTransformer {
}
