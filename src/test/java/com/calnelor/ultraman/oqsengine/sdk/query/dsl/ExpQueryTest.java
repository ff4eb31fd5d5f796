/*
 * Tests how ExpQuery values are combined. Each query the helper builds projects the given fields,
 * filters on filterField = 1 and sorts ascending on the same field. This lets each merge be
 * checked part by part: projects, filters, sorts, range and group by.
 */
package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class ExpQueryTest {

    private static ExpCondition eq(String field, Object value) {
        return ExpCondition.call(ExpOperator.EQUALS, Arrays.asList(new ExpField(field), new ExpValue(value)));
    }

    private static ExpSort.FieldSort asc(String code) {
        return new ExpSort.FieldSort(code, ExpSort.Sort.ASCEND);
    }

    private static ExpQuery query(String filterField, String... projects) {
        List<ExpNode> fields = new LinkedList<>();
        Arrays.stream(projects).forEach(x -> fields.add(new ExpField(x)));
        // Filter and sort both use filterField, so query("a", ...) filters a = 1 and sorts by a
        // ascending.
        return new ExpQuery().project(fields).filters(eq(filterField, 1))
            .sort(ExpSort.init().setSorts(Collections.singletonList(asc(filterField))));
    }

    @Test
    public void mergeOrUnitesProjectsAndOrsTheFilters() {
        ExpRel merged = query("a", "x").mergeOr(query("b", "y"));
        // mergeOr unites the projects {x} and {y}; comparing as sets leaves the order of projects
        // unpinned.
        assertEquals(new HashSet<>(Arrays.asList(new ExpField("x"), new ExpField("y"))), new HashSet<>(merged.getProjects()));
        ExpCondition or = (ExpCondition) merged.getFilters().get(0);
        assertEquals(ExpOperator.OR, or.getOperator());
        // The right query's filters are wrapped in their own single-operand AND and placed as the
        // second operand of the OR.
        assertEquals(ExpCondition.call(ExpOperator.AND, Collections.singletonList(eq("b", 1))), or.getExpNodes().get(1));
    }

    @Test
    public void mergeAndIntersectsProjectsJoinsFiltersConcatenatesSortsAndKeepsLeftRange() {
        // The left range is index 2 and size 10; the right one below is 5 and 50, so the result
        // shows which side wins.
        ExpQuery left = query("a", "x", "y").range(2, 10);
        ExpQuery right = new ExpQuery().project(Collections.singletonList(new ExpField("y")))
            .sort(ExpSort.init().setSorts(Collections.singletonList(asc("b")))).range(5, 50);
        ExpRel merged = left.mergeAnd(right);

        // mergeAnd intersects projects: {x, y} and {y} give [y].
        assertEquals(Collections.singletonList(new ExpField("y")), merged.getProjects());
        ExpCondition and = (ExpCondition) merged.getFilters().get(0);
        assertEquals(ExpOperator.AND, and.getOperator());
        // The right query has no filters, so its side of the AND becomes alwaysTrue.
        assertEquals(ExpCondition.alwaysTrue(), and.getExpNodes().get(1));
        // Sorts are concatenated with the left first: a, then b.
        assertEquals(Arrays.asList(asc("a"), asc("b")), merged.getSorts().getSorts());
        // The merged range is the left one (2, 10); the right (5, 50) is dropped.
        assertEquals(Integer.valueOf(2), merged.getRange().getIndex());
        assertEquals(Integer.valueOf(10), merged.getRange().getSize());

        ExpGroupBy groupBy = new ExpGroupBy(Collections.singletonList("x"));
        // Merging two queries that both have a group by is expected to throw.
        assertThrows(RuntimeException.class, () -> left.groupBy(groupBy).mergeAnd(new ExpQuery().groupBy(groupBy)));
    }

    @Test
    public void mergeOrProjectsAddsProjectsAndKeepsTheRest() {
        ExpQuery query = query("a", "x").range(1, 20);
        ExpRel merged = query.mergeOrProjects(Arrays.asList(new ExpField("x"), new ExpField("z")));
        // mergeOrProjects unites x with {x, z}; the duplicate x collapses, giving {x, z}.
        assertEquals(new HashSet<>(Arrays.asList("x", "z")), merged.getProjectNames());
        assertEquals(query.getFilters(), merged.getFilters());
        assertEquals(query.getRange(), merged.getRange());
    }

    @Test
    public void mutateConditionReachesEveryLeafUnderAndOr() {
        ExpQuery query = new ExpQuery().filters(ExpCondition.call(ExpOperator.AND, Arrays.asList(
            eq("a", 1), ExpCondition.call(ExpOperator.OR, Arrays.asList(eq("b", 2), eq("c", 3))))));
        List<String> leaves = new LinkedList<>();
        // Each leaf condition reaches the callback, and its first node is the field, so collecting
        // names shows the visiting order.
        query.mutateCondition(x -> leaves.add(((ExpField) x.getExpNodes().get(0)).getName()));
        // Leaves come depth first in operand order: a, then b and c from inside the OR.
        assertEquals(Arrays.asList("a", "b", "c"), leaves);
    }
}
