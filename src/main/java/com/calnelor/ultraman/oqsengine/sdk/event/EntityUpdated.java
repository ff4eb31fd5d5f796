package com.calnelor.ultraman.oqsengine.sdk.event;

/**
 * An entity updated, with its data expanded.
 */
public class EntityUpdated implements EntityEvent {
}
