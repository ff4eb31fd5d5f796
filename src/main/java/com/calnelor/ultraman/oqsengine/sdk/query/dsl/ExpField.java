/*
 * A field reference given either by name or by id, the other part staying null; PrettyPrinter
 * falls back to the id when the name is null.
 */
package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

import java.util.Objects;

/**
 * 字段节点, 按名称或者只按字段id指定一个字段.
 */
public class ExpField extends ExpNode {

    private String name;

    private Long id;

    public ExpField(String name) {
        this.name = name;
    }

    /**
     * A field given only by its id; its name stays null.
     */
    public ExpField(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public Long getId() {
        return id;
    }

    @Override
    public <R> R accept(ExpVisitor<R> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ExpField expField = (ExpField) o;
        // Both parts are compared, so new ExpField("amount") and new ExpField(21L) are unequal
        // even where they name the same field.
        return Objects.equals(name, expField.name) && Objects.equals(id, expField.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, id);
    }
}
