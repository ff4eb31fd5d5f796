/*
 * Sort node holding field sorts applied in list order, each a field code with a direction whose
 * short name, "asc" or "desc", is what requests and PrettyPrinter use.
 */
package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * 排序节点: the field sorts in the order they apply.
 */
public class ExpSort extends ExpNode {

    /**
     * Starts as an empty list, so a sort from init() without setSorts has no field sorts and
     * prints as an empty string.
     */
    private List<FieldSort> sorts = new LinkedList<>();

    public static ExpSort init() {
        return new ExpSort();
    }

    public ExpSort setSorts(List<FieldSort> sorts) {
        // Replaces the list with the caller's own, not a copy; the example passes an immutable
        // singleton list, which then cannot be added to.
        this.sorts = sorts;
        return this;
    }

    public List<FieldSort> getSorts() {
        return sorts;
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
        // Order counts: [createTime desc, amount asc] differs from the reverse.
        return Objects.equals(sorts, ((ExpSort) o).sorts);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(sorts);
    }

    /**
     * 排序方向; the short form is the order's name in the requests.
     */
    public enum Sort {
        ASCEND("asc"),
        DESCEND("desc");

        private String shortName;

        Sort(String shortName) {
            this.shortName = shortName;
        }

        public String getShort() {
            return shortName;
        }
    }

    /**
     * One field code with its direction.
     */
    public static class FieldSort {

        private String code;

        private Sort sort;

        public FieldSort(String code, Sort sort) {
            this.code = code;
            this.sort = sort;
        }

        public String getCode() {
            return code;
        }

        public Sort getSort() {
            return sort;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            FieldSort fieldSort = (FieldSort) o;
            // Equal when both code and direction match; the direction compares by identity as an
            // enum constant.
            return Objects.equals(code, fieldSort.code) && sort == fieldSort.sort;
        }

        @Override
        public int hashCode() {
            return Objects.hash(code, sort);
        }
    }
}
