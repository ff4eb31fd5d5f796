/*
 * Declares no methods, so it acts solely as a type tag.
 */
package com.calnelor.ultraman.oqsengine.sdk.event;

public interface EntityClassEvent {
}
