/*
 * Holds one query expression, main or sub: its projected nodes, its filter nodes, and an optional
 * sort, range and group-by. The builder methods change this object and return it for chaining,
 * while mergeOr, mergeAnd and mergeOrProjects build a new ExpQuery from this one and another.
 * accept walks the projects, then the filters, then the sort and range through an ExpVisitor.
 * mutateCondition uses that walk with MutatorVisitor to hand each leaf condition to a caller's
 * consumer.
 */
package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

import com.google.common.collect.Sets;
import com.calnelor.ultraman.oqsengine.pojo.utils.PrettyPrinter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * 表达式query容器，无论是main query 还是sub query都是这个.
 */
public class ExpQuery implements ExpRel {
    /**
     * getProjects and getFilters return these lists themselves, so a caller that adds to the
     * returned list changes this query.
     */
    private List<ExpNode> projects;
    private List<ExpNode> filters;
    private ExpSort sorts;
    private ExpRange range;
    private ExpGroupBy groupBy;

    /**
     * Adds the projects and filters of expRel into fresh lists, so the lists are not shared but
     * the nodes are; the range goes through range(ExpRange), so a null range leaves this one null.
     */
    public ExpQuery(ExpRel expRel) {
        this.projects = new LinkedList<>();
        this.filters = new LinkedList<>();

        this.project(expRel.getProjects())
            .filters(expRel.getFilters())
            .sort(expRel.getSorts())
            .range(expRel.getRange());
    }

    public ExpQuery() {
        projects = new LinkedList<>();
        filters = new LinkedList<>();
    }

    public ExpQuery project(List<ExpNode> nodes) {
        this.projects.addAll(nodes);
        return this;
    }

    public ExpQuery filters(List<ExpNode> nodes) {
        this.filters.addAll(nodes);
        return this;
    }

    /**
     * Appends one condition; repeated calls add to the list rather than replacing it.
     */
    public ExpQuery filters(ExpNode condition) {
        this.filters.add(condition);
        return this;
    }

    public ExpQuery sort(ExpSort sorts) {
        this.sorts = sorts;
        return this;
    }

    public ExpQuery groupBy(ExpGroupBy groupBy) {
        this.groupBy = groupBy;
        return this;
    }

    /**
     * Unlike range(ExpRange) below, this setter accepts null and so clears the range.
     */
    public ExpQuery setRange(ExpRange range) {
        this.range = range;
        return this;
    }

    public ExpQuery range(Integer pageNo, Integer pageSize) {
        this.range = new ExpRange(pageNo, pageSize);
        return this;
    }

    public ExpQuery range(ExpRange expRange) {
        if (expRange != null) {
            this.range = expRange;
        }

        return this;
    }

    public ExpQuery rangeAll() {
        this.range = new ExpRange(true);
        return this;
    }

    /**
     * Mutates conditions in place through the visitor walk and returns nothing.
     */
    public void mutateCondition(Consumer<ExpCondition> mutator) {
        this.accept(new MutatorVisitor(mutator));

    }

    /**
     * Acts only on conditions; every other node kind is visited as a no-op returning null.
     */
    class MutatorVisitor implements ExpVisitor<Void> {

        private Consumer<ExpCondition> mutator;

        public MutatorVisitor(Consumer<ExpCondition> mutator) {
            this.mutator = mutator;
        }

        @Override
        public Void visit(ExpField field) {
            return null;
        }

        @Override
        public Void visit(ExpCondition rel) {
            // AND and OR are inner nodes: each child is visited through its own accept with this
            // visitor, so nesting of any depth reaches the leaves, and collecting the list only
            // forces the stream to run. Any other operator is a leaf passed to the mutator, and
            // its children are not visited.
            if (rel.getOperator() == ExpOperator.OR || rel.getOperator() == ExpOperator.AND) {
                rel.getExpNodes().stream().map(x -> x.accept(this)).collect(Collectors.toList());
            } else {
                mutator.accept(rel);
            }
            return null;
        }

        @Override
        public Void visit(ExpValue value) {
            return null;
        }

        @Override
        public Void visit(ExpBi bi) {
            return null;
        }

        @Override
        public Void visit(ExpSort expSort) {
            return null;
        }

        @Override
        public Void visit(ExpRange range) {
            return null;
        }
    }


    @Override
    public Set<String> getProjectNames() {
        // Only ExpField nodes give names; the set drops duplicates and order, while the list below
        // keeps both.
        return getProjects().stream().filter(x -> x instanceof ExpField).map(x -> ((ExpField) x).getName()).collect(Collectors.toSet());
    }

    @Override
    public List<String> getOrderedProjectNames() {
        return getProjects().stream().filter(x -> x instanceof ExpField).map(x -> ((ExpField) x).getName()).collect(Collectors.toList());
    }

    @Override
    public List<ExpNode> getProjects() {
        return projects;
    }

    @Override
    public List<ExpNode> getFilters() {
        return filters;
    }

    @Override
    public ExpGroupBy getGroupBy() {
        return groupBy;
    }

    @Override
    public ExpSort getSorts() {
        return sorts;
    }

    @Override
    public ExpRange getRange() {
        return range;
    }

    @Override
    public ExpRel mergeOr(ExpRel rel) {
        // Type 0 selects the OR rules in mergeInternal.
        return this.mergeInternal(rel, 0);
    }

    @Override
    public ExpRel mergeOrProjects(List<ExpNode> projects) {
        // Unions this query's projects with the given ones and keeps this query's filters, range,
        // group-by and sort. The result follows HashSet order, not input order: this [a, b] with
        // [b, c] gives a, b and c in hash order.
        ExpQuery left = this;

        Set<ExpNode> projectsLeft = new HashSet<>(left.getProjects());
        Set<ExpNode> projectsRight = new HashSet<>(projects);

        Set<ExpNode> mergedProjects = Sets.newHashSet(projectsLeft);
        mergedProjects.addAll(projectsRight);

        ExpQuery merged = new ExpQuery();

        merged.project(new ArrayList<>(mergedProjects))
            .filters(this.filters)
            .range(this.range)
            .groupBy(this.groupBy)
            .sort(this.sorts);

        return merged;
    }

    @Override
    public ExpRel mergeAnd(ExpRel rel) {
        // Any type other than 0, here 1, selects the AND rules.
        return this.mergeInternal(rel, 1);
    }

    /***
     * 合并规则.
     * and -> 交
     * or -> 并
     * range 取左侧的.
     * @param rel 要合并的表达式
     * @param type 0 为 or, 其他为 and
     * @return 合并后的表达式
     */
    private ExpRel mergeInternal(ExpRel rel, int type) {

        // A relation that is not an ExpQuery is ignored, and this query is returned unchanged.
        if (rel instanceof ExpQuery) {
            ExpQuery merged = new ExpQuery();

            ExpQuery left = this;
            ExpQuery right = (ExpQuery) rel;

            Set<ExpNode> projectsLeft = new HashSet<>(left.getProjects());
            Set<ExpNode> projectsRight = new HashSet<>(right.getProjects());

            Set<ExpNode> mergedProjects;
            // OR unions the projects and AND intersects them: left {a, b} and right {b, c} give
            // {a, b, c} or {b}. The intersection is then copied into an ArrayList.
            if (type == 0) {
                mergedProjects = Sets.newHashSet(projectsLeft);
                mergedProjects.addAll(projectsRight);
            } else {
                mergedProjects = Sets.intersection(projectsLeft, projectsRight);
            }

            List<ExpNode> newProjects = new ArrayList<>(mergedProjects);

            List<ExpNode> filtersLeft = left.getFilters();
            List<ExpNode> filtersRight = right.getFilters();

            // An empty filter list becomes alwaysTrue, so the combined condition always has two
            // operands. For example, left [f1, f2] and right [] with OR gives OR(AND(f1, f2),
            // alwaysTrue).
            ExpCondition leftAnd = filtersLeft.isEmpty() ?
                ExpCondition.alwaysTrue() :
                ExpCondition.call(ExpOperator.AND, filtersLeft);

            ExpCondition rightAnd = filtersRight.isEmpty() ?
                ExpCondition.alwaysTrue() :
                ExpCondition.call(ExpOperator.AND, filtersRight);

            ExpCondition unionOr = ExpCondition.call(type == 0 ? ExpOperator.OR : ExpOperator.AND,
                Arrays.asList(leftAnd, rightAnd));

            // Left sorts come before right sorts, and a null sort counts as empty, so the merged
            // query always gets an ExpSort, even an empty one.
            List<ExpSort.FieldSort> newSorts = new LinkedList<>();
            newSorts.addAll(Optional.ofNullable(left.sorts).map(ExpSort::getSorts).orElse(Collections.emptyList()));
            newSorts.addAll(Optional.ofNullable(right.sorts).map(ExpSort::getSorts).orElse(Collections.emptyList()));

            ExpGroupBy leftGroupBy = this.getGroupBy();
            ExpGroupBy rightGroupBy = right.getGroupBy();

            // At most one side may carry a non-empty group-by; when both do, it throws before the
            // merged query is filled.
            if (leftGroupBy != null
                && !leftGroupBy.getGroupBy().isEmpty()
                && rightGroupBy != null
                && !rightGroupBy.getGroupBy().isEmpty()) {
                throw new RuntimeException("Cannot merge and with multi group by");
            }

            merged.project(newProjects).filters(unionOr).sort(ExpSort.init().setSorts(newSorts));

            // Takes whichever side has a non-empty group-by, checking the left side first.
            if (leftGroupBy != null && !leftGroupBy.getGroupBy().isEmpty()) {
                merged.groupBy(leftGroupBy);
            } else if (rightGroupBy != null && !rightGroupBy.getGroupBy().isEmpty()) {
                merged.groupBy(rightGroupBy);
            }

            // Only the left range is kept, rebuilt from its index and size; the right range is
            // ignored, and a null left range leaves the merged query without one.
            if (this.range != null) {
                merged.range(this.range.getIndex(), this.range.getSize());
            }

            return merged;
        } else {
            return this;
        }
    }

    @Override
    public <T> T accept(ExpVisitor<T> visitor) {
        // Projects and filters go through visitGeneral dispatch, while sort and range are passed
        // directly even when null; visitor results are discarded and the method always returns
        // null.
        projects.forEach(visitor::visitGeneral);
        filters.forEach(visitor::visitGeneral);
        visitor.visit(sorts);

        visitor.visit(range);
        return null;
    }

    @Override
    public String toString() {
        return PrettyPrinter.print(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ExpQuery query = (ExpQuery) o;
        // List equality is order-sensitive, so the same filters in another order compare unequal;
        // hashCode uses the same four fields.
        return Objects.equals(projects, query.projects) &&
            Objects.equals(filters, query.filters) &&
            Objects.equals(sorts, query.sorts) &&
            Objects.equals(range, query.range);
    }

    @Override
    public int hashCode() {
        return Objects.hash(projects, filters, sorts, range);
    }
}
