package com.calnelor.ultraman.oqsengine.sdk.event;

/**
 * The kind of an event to deliver.
 */
public class EventType {
}
