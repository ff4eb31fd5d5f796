/*
 * Declares no methods, so it acts solely as a type marker.
 */
package com.calnelor.ultraman.oqsengine.sdk.command;

public interface ContextAwareCmd {}
