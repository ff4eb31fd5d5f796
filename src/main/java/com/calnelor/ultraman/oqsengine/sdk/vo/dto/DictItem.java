package com.calnelor.ultraman.oqsengine.sdk.vo.dto;

/**
 * One item of an application dictionary.
 */
public class DictItem {
}
