package com.calnelor.ultraman.oqsengine.sdk.facade;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * interact with outside
 *
 */
public interface MutationProvider {

    /**
     * interact with outside
     *
     * @param entityClass entityClass
     * @return boolean
     */
    boolean accept(IEntityClass entityClass);

    /**
     * create
     *
     * @param entityClass entityClass
     * @param values values
     * @return id
     */
    String create(IEntityClass entityClass, Map<String, Object> values, Map<String, Object> context);

    /**
     * create
     *
     * @param entityClass entityClass
     * @param valuesList valuesList
     * @return msg
     */
    String batchCreate(IEntityClass entityClass, List<Map<String, Object>> valuesList, Map<String, Object> context);

    /**
     * update
     *
     * @param entityClass entityClass
     * @param id id
     * @param values values
     * @return id
     */
    String update(IEntityClass entityClass, long id, Map<String, Object> values, Map<String, Object> context);

    /**
     * batch udpate
     *
     * @param entityClass entityClass
     * @param dataList dataList
     * @param context context
     * @return msg
     */
    String batchUpdate(IEntityClass entityClass, List<Map<String, Object>> dataList, Map<String, Object> context);

    /**
     * delete
     *
     * @param entityClass entityClass
     * @param id id
     * @return msg
     */
    String delete(IEntityClass entityClass, long id, Map<String, Object> context);

    /**
     * delete batch
     *
     * @param entityClass entityClass
     * @param ids ids
     * @return msg
     */
    String batchDelete(IEntityClass entityClass, List<Long> ids, Map<String, Object> context);

    /**
     * custom function
     *
     * @param entityClass entityClass
     * @param function function name
     * @param parameters parameters name
     * @return json string
     */
    String custom(IEntityClass entityClass, String function, Map<String, Object> parameters, Map<String, Object> context);


    /**
     * Reverses QueryProvider.normalize on one key: the leading underscore is removed and the first
     * remaining underscore becomes a dot. For example "_a_b" becomes "a.b", but "_a_b_c" becomes
     * "a.b_c", so names that contain several dots do not come back whole. Keys without a leading
     * underscore are copied unchanged. Null keys are not handled.
     */
    default Map<String, Object> recreate(Map<String, Object> argument) {
        Map<String, Object> map = new HashMap<>();
        argument.forEach((k, v) -> {
            String key = k;
            if (k.startsWith("_")) {
                // Only the first underscore is replaced, so any later ones stay in the key.
                key = k.substring(1).replaceFirst("_", ".");
            }
            map.put(key, v);
        });
        return map;
    }
}
