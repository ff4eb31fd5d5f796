package com.calnelor.ultraman.oqsengine.sdk.query.validate;

import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpContext;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpRel;

import io.vavr.control.Either;

/**
 * 负责验证算子树类
 */
public interface ExpTreeValidator {

    /**
     * 返回算子树验证类名称
     */
    String name();

    /**
     * 验证算子类，根据Context与Rel树，返回Left的错误信息，Right的结果
     *
     * @param context
     * @param rel
     * @return left :error information , right : successful or not
     */
    Either<String, Boolean> validate(ExpContext context, ExpRel rel);
}
