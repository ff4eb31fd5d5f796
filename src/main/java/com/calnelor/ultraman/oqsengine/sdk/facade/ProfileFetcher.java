package com.calnelor.ultraman.oqsengine.sdk.facade;

import java.util.Map;

/**
 * profile fetcher
 *
 */
public interface ProfileFetcher {

    /**
     * 通过条件获取一个profile name
     *
     * @param context 表达式中的上下文
     * @return profile name
     */
    default String getProfile(Map<String, Object> context) {
        // The default has no profile logic and returns an empty string whatever the context.
        return "";
    }
}
