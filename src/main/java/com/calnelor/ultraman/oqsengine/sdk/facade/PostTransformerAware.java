/*
 * Empty interface with no methods; EntityFacade extends it without gaining any contract.
 */
package com.calnelor.ultraman.oqsengine.sdk.facade;

public interface PostTransformerAware {
}
