package com.calnelor.ultraman.oqsengine.pojo.compatible;

/**
 * 兼容开关; CompatibilityLine keeps one flag per constant, by ordinal.
 */
public enum Compatibility {
    /**
     * Related fields are sent as "_relation.field"; off, the leading underscore is dropped.
     */
    UNDERSCORE_JOIN_FIELD,
    /**
     * Conditions on another class's identifier field send it as a plain field.
     */
    NO_IDENTIFIER
}
