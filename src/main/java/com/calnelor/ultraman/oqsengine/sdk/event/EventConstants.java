/*
 * String type tags for events; EntityUpdatedInTrans passes ENTITY_REPLACE to EventInTrans.
 */
package com.calnelor.ultraman.oqsengine.sdk.event;

public class EventConstants {
    public static final String ENTITY_BUILD = "ENTITY_BUILD";
    public static final String ENTITY_REPLACE = "ENTITY_REPLACE";
    public static final String ENTITY_DELETE = "ENTITY_DELETE";
}
