package com.calnelor.ultraman.oqsengine.sdk.event;

/**
 * An entity created, with its data expanded.
 */
public class EntityCreated implements EntityEvent {
}
