package com.calnelor.ultraman.oqsengine.sdk.vo.permission;

/**
 * A permission rule that applies to a page.
 */
public class RuleResult {
}
