package com.calnelor.ultraman.oqsengine.sdk.vo.dto;

/**
 * A business object bound to a page.
 */
public class UltPageBoItem {
}
