package com.calnelor.ultraman.oqsengine.sdk.event;

/**
 * An entity deleted, with its data expanded.
 */
public class EntityDeleted implements EntityEvent {
}
