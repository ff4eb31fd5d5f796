/*
 * Outcome of creating one entity: the new id and status from OneResult, plus a map of field
 * errors.
 */
package com.calnelor.ultraman.oqsengine.sdk.facade.result;

import com.calnelor.ultraman.oqsengine.sdk.event.EntityCreatedInTrans;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CreateOneResult extends OneResult {

    private Map<String, String> errorMap;

    private EntityCreatedInTrans entityCreatedInTrans;

    {
        errorMap = new HashMap<>();
    }

    public CreateOneResult(long id, Map<String, String> errorMap,
                           OriginStatus status, String message) {
        super(id, status, message);

        this.errorMap.putAll(errorMap);
    }

    public Map<String, String> getErrorMap() {
        return errorMap;
    }

    public static CreateOneResult from(Throwable throwable) {
        return new CreateOneResult(
            0L,
            Collections.emptyMap(),
            OriginStatus.EXCEPTION,
            throwable.getMessage()
        );
    }
}
