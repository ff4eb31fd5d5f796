/*
 * Contract for a read described by an ExpRel and its ExpContext. The result is a vavr Either
 * holding a String on the left or a DataCollection of Record on the right.
 */
package com.calnelor.ultraman.oqsengine.sdk.service;

import com.calnelor.ultraman.oqsengine.pojo.reader.record.Record;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpContext;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpRel;
import com.calnelor.ultraman.oqsengine.sdk.vo.DataCollection;

import io.vavr.control.Either;

public interface ExecutionService {

    /**
     * 向Oqs执行读操作
     * @param context ExpRel 上下文
     * @param rel ExpRel
     * @return Oqs返回的数据
     */
    Either<String, DataCollection<Record>> query(ExpContext context, ExpRel rel);
}
