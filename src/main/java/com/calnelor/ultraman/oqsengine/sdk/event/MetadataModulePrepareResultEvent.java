/*
 * Empty common superclass of the prepared, prepared-error and fatal-error events.
 */
package com.calnelor.ultraman.oqsengine.sdk.event;

public class MetadataModulePrepareResultEvent {
}
