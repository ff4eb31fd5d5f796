/*
 * Contract for a query expression: the getters expose its parts, the merge methods combine it with
 * another relation or a project list, and accept walks it with a visitor.
 */
package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

import java.util.List;
import java.util.Set;

public interface ExpRel {
    Set<String> getProjectNames();

    List<String> getOrderedProjectNames();

    List<ExpNode> getProjects();

    List<ExpNode> getFilters();

    ExpGroupBy getGroupBy();

    ExpSort getSorts();

    ExpRange getRange();

    ExpRel mergeOrProjects(List<ExpNode> projects);

    ExpRel mergeOr(ExpRel rel);

    ExpRel mergeAnd(ExpRel rel);

    public <T> T accept(ExpVisitor<T> visitor);
}
