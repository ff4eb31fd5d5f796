/*
 * Holds only the identifier flag, false until set; the setter returns this config so calls chain.
 */
package com.calnelor.ultraman.oqsengine.pojo.dto.entity;

/**
 * 字段配置.
 */
public class FieldConfig {

    private boolean identifie;

    public boolean isIdentifie() {
        return identifie;
    }

    public FieldConfig identifie(boolean identifie) {
        this.identifie = identifie;
        return this;
    }
}
