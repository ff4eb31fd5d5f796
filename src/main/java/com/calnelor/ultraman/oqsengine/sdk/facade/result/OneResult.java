/*
 * Status result that also carries the id of the single entity an operation touched.
 */
package com.calnelor.ultraman.oqsengine.sdk.facade.result;

public class OneResult extends ResultStatus {

    private long id;

    public OneResult(long id, OriginStatus status, String message) {
        super(status, message);

        this.id = id;
    }


    public long getId() {
        return id;
    }
}
