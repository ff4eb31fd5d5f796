package com.calnelor.ultraman.oqsengine.sdk.facade;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.Record;
import com.calnelor.ultraman.oqsengine.sdk.ChangelogCountResponse;
import com.calnelor.ultraman.oqsengine.sdk.ChangelogResponse;
import com.calnelor.ultraman.oqsengine.sdk.OperationResult;
import com.calnelor.ultraman.oqsengine.sdk.event.MetadataModulePreparedEvent;
import com.calnelor.ultraman.oqsengine.sdk.facade.result.CreateMultiResult;
import com.calnelor.ultraman.oqsengine.sdk.facade.result.CreateOneResult;
import com.calnelor.ultraman.oqsengine.sdk.facade.result.DeleteMultiResult;
import com.calnelor.ultraman.oqsengine.sdk.facade.result.DeleteOneResult;
import com.calnelor.ultraman.oqsengine.sdk.facade.result.QueryOneResult;
import com.calnelor.ultraman.oqsengine.sdk.facade.result.QueryResult;
import com.calnelor.ultraman.oqsengine.sdk.facade.result.ResultStatus;
import com.calnelor.ultraman.oqsengine.sdk.facade.result.UpdateMultiResult;
import com.calnelor.ultraman.oqsengine.sdk.facade.result.UpdateOneResult;
import com.calnelor.ultraman.oqsengine.sdk.facade.result.UpdateResult;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpContext;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpRel;
import com.calnelor.ultraman.oqsengine.sdk.store.engine.IEntityClassEngine;
import com.calnelor.ultraman.oqsengine.sdk.store.engine.IEntityClassGroup;
import com.calnelor.ultraman.oqsengine.sdk.vo.DataCollection;

import io.vavr.control.Either;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletionStage;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * MetaSet抽象
 *
 */
public interface EntityFacade extends PreValidatorAware, PreTransformerAware, PostTransformerAware {
    /**
     * Context key name, declared here as a constant so callers and implementations spell it the
     * same way.
     */
    String SIMPLIFY = "simplify";

    /**
     * Prepare ,pre-work
     *
     * @param event 模块META数据准备
     */
    void onEvent(MetadataModulePreparedEvent event);

    /**
     * prepare all entityclasses
     *
     * @param entityClass
     * @return
     */
    CompletionStage<OperationResult> prepare(IEntityClass entityClass);

    /**
     * Load 为每个租户和每个module准备一组metaset
     *
     * @param tenantId 租户
     * @param appId    模块
     * @return 模块数据
     */
    Optional<IEntityClass> load(String tenantId, String appId);

    /**
     * Load 为每个租户和每个module准备一组metaset
     *
     * @param tenantId 租户
     * @param appId    模块
     * @param code     对象编码
     * @return 模块数据
     */
    Optional<IEntityClass> load(String tenantId, String appId, String code);

    /**
     * Load 为每个租户和每个module准备一组metaset
     *
     * @param tenantId 租户
     * @param code     对象编码
     * @return 模块数据
     */
    Optional<IEntityClass> loadByCode(String tenantId, String code);

    /**
     * Load 为每个租户和每个module准备一组metaset
     *
     * @param tenantId 租户
     * @param appId    模块
     * @param code     对象编码
     * @return 模块数据
     */
    Optional<IEntityClass> loadByCode(String tenantId, String appId, String code);


    /**
     * create
     *
     * @param entityClass
     * @param values
     * @return
     */
    CompletionStage<Either<CreateOneResult, Long>> create(IEntityClass entityClass, Map<String, Object> values, Map<String, Object> context);


    /**
     * batch create
     *
     * @param entityClass
     * @param valuesStream
     * @param context
     * @return
     */
    CompletionStage<Either<CreateMultiResult, Integer>> createMulti(IEntityClass entityClass, Stream<Map<String, Object>> valuesStream, Map<String, Object> context);

    /**
     * batch create
     *
     * @param entityClass
     * @param valuesList
     * @param context
     * @return
     */
    CompletionStage<Either<CreateMultiResult, Integer>> createMulti(IEntityClass entityClass, List<Map<String, Object>> valuesList, Map<String, Object> context);

    /**
     * delete
     *
     * @param entityClass
     * @param id
     * @return
     */
    CompletionStage<Either<DeleteOneResult, Integer>> deleteOne(IEntityClass entityClass, Long id, Map<String, Object> context);

    /**
     * delete
     *
     * @param entityClass
     * @param ids
     * @return
     */
    CompletionStage<Either<DeleteMultiResult, Integer>> deleteMulti(IEntityClass entityClass, List<Long> ids, Map<String, Object> context);

    /**
     * batch update
     *
     * @param entityClass
     * @param dataList
     * @param context
     * @return
     */
    CompletionStage<Either<UpdateMultiResult, Integer>> updateMulti(IEntityClass entityClass, List<Map<String, Object>> dataList, Map<String, Object> context);

    /**
     * Simply update
     *
     * @param entityClass
     * @param id
     * @param values
     * @return
     */
    CompletionStage<Either<UpdateOneResult, Integer>> updateById(IEntityClass entityClass, Long id, Map<String, Object> values, Map<String, Object> context);

    /**
     * Simply update
     *
     * @param entityClass
     * @param id
     * @param values
     * @param version
     * @return
     */
    CompletionStage<Either<UpdateOneResult, Integer>> updateById(IEntityClass entityClass, Long id, Map<String, Object> values, int version, Map<String, Object> context);


    /**
     * batch replace
     *
     * @param entityClass
     * @param dataList
     * @param context
     * @return
     */
    CompletionStage<Either<UpdateMultiResult, Integer>> replaceMulti(IEntityClass entityClass, List<Map<String, Object>> dataList, Map<String, Object> context);

    /**
     * Simply replace
     *
     * @param entityClass
     * @param id
     * @param values
     * @param context
     * @return
     */
    CompletionStage<Either<UpdateOneResult, Integer>> replaceById(IEntityClass entityClass, Long id, Map<String, Object> values, Map<String, Object> context);

    /**
     * Simply replace
     *
     * @param entityClass
     * @param id
     * @param values
     * @param version
     * @return
     */
    CompletionStage<Either<UpdateOneResult, Integer>> replaceById(IEntityClass entityClass, Long id, Map<String, Object> values, int version, Map<String, Object> context);


    /**
     * update by condition
     *
     * @param entityClass
     * @param condition
     * @param values
     * @param context
     * @return
     */
    CompletionStage<Either<UpdateResult, Integer>> updateByCondition(IEntityClass entityClass, ExpRel condition, Map<String, Object> values, Map<String, Object> context);


    /**
     * replace by condition
     *
     * @param entityClass
     * @param condition
     * @param values
     * @param context
     * @return
     */
    CompletionStage<Either<UpdateResult, Integer>> replaceByCondition(IEntityClass entityClass, ExpRel condition, Map<String, Object> values, Map<String, Object> context);


    /**
     * do a simple query
     *
     * @param context
     * @param condition
     * @return
     */
    CompletionStage<Either<QueryResult, DataCollection<Record>>> query(ExpContext context, ExpRel condition);

    /**
     * do a simple query
     *
     * @param entityClass
     * @param condition
     * @param context
     * @return
     */
    CompletionStage<Either<QueryResult, DataCollection<Record>>> query(IEntityClass entityClass, ExpRel condition, Map<String, Object> context);

    <T> Iterable<T> queryIterate(IEntityClass entityClass, ExpRel condition, BiFunction<ExpRel, Record, ExpRel> sort, Function<Record, T> convert, Map<String, Object> context);

    <T> Iterable<T> queryIterate(IEntityClass entityClass, ExpRel condition, Function<Record, T> convert, boolean withTotal, Map<String, Object> context);

    /**
     * find one
     *
     * @param entityClass
     * @param id
     * @return
     */
    CompletionStage<Either<QueryOneResult, Record>> findOneById(IEntityClass entityClass, Long id, Map<String, Object> context);


    /**
     * find one
     *
     * @param entityClass
     * @param id
     * @return
     */
    CompletionStage<Either<QueryOneResult, Record>> findOneById(IEntityClass entityClass, IEntityClass targetEntityClass, Long id, Map<String, Object> context);


    /**
     * count
     *
     * @param entityClass
     * @param condition
     * @param context
     * @return
     */
    CompletionStage<Integer> count(IEntityClass entityClass, ExpRel condition, Map<String, Object> context);


    /**
     * getReader
     *
     * @param entityClass
     * @param context
     * @return
     */
    IEntityClassGroup getReader(IEntityClass entityClass, Map<String, Object> context);

    /**
     * getEntityClassEngine
     *
     * @return
     */
    IEntityClassEngine getEntityClassEngine();

    /**
     * get fetcher
     *
     * @return
     */
    ProfileFetcher getFetcher();

    /**
     * 获取changelog
     *
     * @param id
     * @param txId
     * @param desc
     * @param page
     * @param size
     * @return
     */
    CompletionStage<Either<ResultStatus, List<ChangelogResponse>>> getChangelogList(long id, long txId, boolean desc, int page, int size);

    /**
     * replay
     *
     * @param id
     * @param group
     * @param version
     * @param validation
     * @return
     */
    CompletionStage<Either<ResultStatus, Record>> replay(long id, IEntityClassGroup group, long version, boolean validation);


    /**
     * getChangelogCount
     *
     * @param id
     * @param txIds
     * @return
     */
    CompletionStage<Either<ResultStatus, ChangelogCountResponse>> getChangelogCount(long id, List<Long> txIds);

    /**
     * validate
     *
     * @param entityClass
     * @param values
     */
    void validate(IEntityClass entityClass, Map<String, Object> values);

}
