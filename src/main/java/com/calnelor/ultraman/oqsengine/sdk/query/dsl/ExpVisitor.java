/*
 * Visitor over query expression nodes, with one visit overload per node kind, each returning a
 * type T chosen by the caller.
 */
package com.calnelor.ultraman.oqsengine.sdk.query.dsl;

public interface ExpVisitor<T> {
    /**
     * Dispatches by runtime type to the matching overload; a null node or a node of any other type
     * yields null. ExpGroupBy is not dispatched here, so its visit runs only when called directly.
     */
    default T visitGeneral(ExpNode expNode) {
        if (expNode instanceof  ExpField) {
            return this.visit((ExpField)expNode);
        } else if (expNode instanceof ExpCondition) {
            return this.visit((ExpCondition)expNode);
        } else if (expNode instanceof ExpValue) {
            return this.visit((ExpValue)expNode);
        } else if (expNode instanceof ExpBi) {
            return this.visit((ExpBi)expNode);
        } else if (expNode instanceof ExpSort) {
            return this.visit((ExpSort)expNode);
        } else if (expNode instanceof ExpRange){
            return this.visit((ExpRange)expNode);
        } else {
            return null;
        }
    }
    T visit(ExpField field);
    T visit(ExpCondition condition);
    T visit(ExpValue value);
    T visit(ExpBi bi);
    T visit(ExpSort sort);
    T visit(ExpRange range);

    default T visit(ExpGroupBy groupBy) {return null;}
}
