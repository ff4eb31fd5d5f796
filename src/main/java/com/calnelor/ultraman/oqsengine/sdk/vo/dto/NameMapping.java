package com.calnelor.ultraman.oqsengine.sdk.vo.dto;

/**
 * Maps a field name to the name an export shows.
 */
public class NameMapping {
}
