/*
 * Group-by node holding a list of field codes; equality compares the list element by element in
 * order, so ["a", "b"] and ["b", "a"] differ, and the context kept by ExpNode plays no part.
 */
package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

import java.util.List;
import java.util.Objects;

/**
 * 分组节点: the codes of the fields to group by.
 */
public class ExpGroupBy extends ExpNode {

    private List<String> groupBy;

    public ExpGroupBy(List<String> groupBy) {
        this.groupBy = groupBy;
    }

    public List<String> getGroupBy() {
        return groupBy;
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
        return Objects.equals(groupBy, ((ExpGroupBy) o).groupBy);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(groupBy);
    }
}
