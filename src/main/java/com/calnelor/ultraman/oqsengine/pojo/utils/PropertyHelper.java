package com.calnelor.ultraman.oqsengine.pojo.utils;

import io.vavr.Tuple;
import io.vavr.Tuple2;

/**
 * 字段名称工具: the "_relation.field" name of a field reached through a relation.
 */
public class PropertyHelper {

    private static final String RELATED_PREFIX = "_";

    private static final String RELATED_DEL = ".";

    public static String generateRelatedFieldName(String code, String fieldName) {
        // For code "customer" and field "name" this gives "_customer.name"; extractRelated splits
        // it back.
        return RELATED_PREFIX.concat(code).concat(RELATED_DEL).concat(fieldName);
    }

    /**
     * The relation code and field name of a "_relation.field" name, split at the first dot; null
     * for any other name.
     */
    public static Tuple2<String, String> extractRelated(String name) {
        if (name != null && name.startsWith(RELATED_PREFIX) && name.contains(RELATED_DEL)) {
            int del = name.indexOf(RELATED_DEL);
            // Index 1 skips the prefix. Dots after the first stay in the field part: "_a.b.c"
            // gives ("a", "b.c").
            return Tuple.of(name.substring(1, del), name.substring(del + 1));
        }
        return null;
    }
}
