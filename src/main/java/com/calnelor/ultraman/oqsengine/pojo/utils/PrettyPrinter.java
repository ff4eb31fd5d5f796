/*
 * Renders a query as one readable line by visiting its nodes: projects and filters go through
 * print, which formats aggregates itself and sends other nodes to visitGeneral, while sort and
 * range are visited directly. Conditions recurse through join, so nested conditions print as
 * nested parentheses.
 */
package com.calnelor.ultraman.oqsengine.pojo.utils;

import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpBi;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpCondition;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpField;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpFunc;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpNode;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpQuery;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpRange;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpSort;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpValue;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpVisitor;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 查询的可读形式: one line with the query's projects, filters, sort and range.
 */
public class PrettyPrinter implements ExpVisitor<String> {

    public static String print(ExpQuery query) {
        PrettyPrinter printer = new PrettyPrinter();
        // An empty projects or filters list joins to an empty string, leaving nothing after
        // "select" or "where".
        return "select " + printer.join(query.getProjects(), ", ")
            + " where " + printer.join(query.getFilters(), " and ")
            + " order by " + printer.visit(query.getSorts())
            + " range " + printer.visit(query.getRange());
    }

    private String join(List<ExpNode> nodes, String delimiter) {
        return nodes.stream().map(this::print).collect(Collectors.joining(delimiter));
    }

    /**
     * ExpFunc is formatted here because its accept returns null; e.g. function count on field id
     * with alias n prints "count(id) as n".
     */
    private String print(ExpNode node) {
        if (node instanceof ExpFunc) {
            ExpFunc func = (ExpFunc) node;
            return func.getFuncName() + "(" + func.getName() + ") as " + func.getAlise();
        }
        return visitGeneral(node);
    }

    @Override
    public String visit(ExpField field) {
        // A field given only by id prints as "#" plus the id, e.g. "#21".
        return field.getName() != null ? field.getName() : "#" + field.getId();
    }

    @Override
    public String visit(ExpCondition condition) {
        // An empty AND prints "true" and an empty OR prints "false"; otherwise children are joined
        // by the operator's short name, e.g. "(_customer.name eq Alice)".
        if (condition.isAlwaysTrue() || condition.isAlwaysFalse()) {
            return String.valueOf(condition.isAlwaysTrue());
        }
        return "(" + join(condition.getExpNodes(), " " + condition.getOperator().getShortName() + " ") + ")";
    }

    @Override
    public String visit(ExpValue value) {
        return value.getStrValue();
    }

    @Override
    public String visit(ExpBi bi) {
        return print(bi.getLeft()) + ", " + print(bi.getRight());
    }

    @Override
    public String visit(ExpSort sort) {
        // A null sort or range prints "none"; the example's sort prints "createTime desc".
        if (sort == null) {
            return "none";
        }
        return sort.getSorts().stream().map(x -> x.getCode() + " " + x.getSort().getShort())
            .collect(Collectors.joining(", "));
    }

    @Override
    public String visit(ExpRange range) {
        if (range == null) {
            return "none";
        }
        return range.isAll() ? "all" : "page " + range.getIndex() + " size " + range.getSize();
    }
}
