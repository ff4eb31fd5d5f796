/*
 * Contract for commands tied to a boId and a clearable version string.
 */
package com.calnelor.ultraman.oqsengine.sdk.command;

public interface MetaDataLikeCmd {
    String getBoId();

    String version();

    void clearVersion();
}
