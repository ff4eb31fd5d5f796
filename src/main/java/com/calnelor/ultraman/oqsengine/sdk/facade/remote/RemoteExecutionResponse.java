package com.calnelor.ultraman.oqsengine.sdk.facade.remote;

/**
 * The answer of a remotely executed custom function.
 */
public class RemoteExecutionResponse {
}
