/*
 * Empty interface; its type parameters T and R appear in no member.
 */
package com.calnelor.ultraman.oqsengine.sdk.facade;

public interface PreTransformerAware<T,R> {
}
