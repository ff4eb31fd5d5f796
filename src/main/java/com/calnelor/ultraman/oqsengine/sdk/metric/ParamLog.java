package com.calnelor.ultraman.oqsengine.sdk.metric;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a parameter to log under the given name; kept at runtime so it can be read by reflection.
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamLog {

    /**
     * param name and it only in log.
     */
    String value();
}
