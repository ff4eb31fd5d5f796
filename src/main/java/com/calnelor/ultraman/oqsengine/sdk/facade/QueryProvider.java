package com.calnelor.ultraman.oqsengine.sdk.facade;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.sdk.facade.option.QueryOption;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpRel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * get data from outside
 *
 */
public interface QueryProvider {
    /**
     * get data from outside
     *
     * @param entityClass entityClass
     * @return true if query provider handle this query
     */
    boolean accept(IEntityClass entityClass);

    /**
     * batch loop
     *
     * @param entityClass entityClass
     * @param ids         id list
     * @return list
     */
    CompletableFuture<List<Object>> batchQuery(IEntityClass entityClass, List<String> ids);

    /**
     * loop
     *
     * @param entityClass entityClass
     * @param condition condition
     * @param options
     * @return msg
     */
    Object query(IEntityClass entityClass, ExpRel condition, QueryOption... options);

    /**
     * has option
     *
     * @param options     options
     * @param queryOption queryOption
     * @return result
     */
    default boolean hasOption(QueryOption[] options, QueryOption queryOption) {
        // Compares by identity, which matches equality for enum constants. Passing a null array
        // throws an exception.
        return Arrays.stream(options).anyMatch(x -> x == queryOption);
    }

    /**
     * normalize name
     *
     * @param argument argument
     * @return map
     */
    default Map<String, Object> normalize(Map<String, Object> argument) {
        // Turns each dot in a key into an underscore and adds a leading underscore: "a.b.c"
        // becomes "_a_b_c". Keys without a dot are copied unchanged. recreate in MutationProvider
        // only partly reverses this mapping.
        Map<String, Object> map = new HashMap<>();
        argument.forEach((k, v) -> {
            String key = k;
            if (k.contains(".")) {
                key = "_".concat(k.replace('.', '_'));
            }
            map.put(key, v);
        });
        return map;
    }
}
