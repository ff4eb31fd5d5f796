package com.calnelor.ultraman.oqsengine.sdk.metric;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method as a span for logging and metrics; kept at runtime for reflection.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SpanLog {

    /**
     * span name it's will print and show in metric.
     */
    String value() default "";
}
