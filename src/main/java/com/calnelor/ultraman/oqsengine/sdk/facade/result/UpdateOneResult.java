/*
 * Outcome of updating one entity: its id, the derived status and a map of field errors.
 */
package com.calnelor.ultraman.oqsengine.sdk.facade.result;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UpdateOneResult extends OneResult {

    private Map<String, String> errorMap;

    {
        errorMap = new HashMap<>();
    }

    public UpdateOneResult(long id, Map<String, String> errorMap,
                           OriginStatus status, String message) {
        super(id, status, message);

        // Copies the entries into the map built by the initializer, so later changes to the
        // argument do not show here; a null map throws.
        this.errorMap.putAll(errorMap);
    }

    public Map<String, String> getErrorMap() {
        return errorMap;
    }

    public static UpdateOneResult from(Throwable throwable) {
        return new UpdateOneResult(
            0L,
            Collections.emptyMap(),
            OriginStatus.EXCEPTION,
            throwable.getMessage()
        );
    }
}
