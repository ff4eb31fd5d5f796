/*
 * Translates a query expression tree (filters, sorts, range, group-by and projections) into one of
 * two request messages: relToCondition builds a flat SelectByCondition from AND-joined leaf
 * conditions, while relToTree builds a SelectByTree that keeps the filter tree's shape. Field
 * names are resolved to columns through the IEntityClassGroup taken from the ExpContext, and
 * unknown fields are mostly dropped, except in tree filters, where they throw. FlattenVisitor and
 * ConditionVisitor both hand each condition to convertTree, which resolves the field, collects its
 * string values and relation id into a context map, and passes that map back to the visitor's
 * callback. ExternalVisitor and containsExternal detect conditions that reach related entity
 * classes of type 1, and flatTree turns the conditions into a key-to-values map.
 */
package com.calnelor.ultraman.oqsengine.sdk.utils;

import com.calnelor.ultraman.oqsengine.pojo.compatible.Compatibility;
import com.calnelor.ultraman.oqsengine.pojo.converter.IEntityClassHelper;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityField;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.impl.ColumnField;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.impl.Relation;
import com.calnelor.ultraman.oqsengine.pojo.utils.PropertyHelper;
import com.calnelor.ultraman.oqsengine.sdk.AggUp;
import com.calnelor.ultraman.oqsengine.sdk.ConditionsUp;
import com.calnelor.ultraman.oqsengine.sdk.FieldConditionUp;
import com.calnelor.ultraman.oqsengine.sdk.FieldSortUp;
import com.calnelor.ultraman.oqsengine.sdk.FieldUp;
import com.calnelor.ultraman.oqsengine.sdk.FilterNode;
import com.calnelor.ultraman.oqsengine.sdk.Filters;
import com.calnelor.ultraman.oqsengine.sdk.Projects;
import com.calnelor.ultraman.oqsengine.sdk.QueryFieldsUp;
import com.calnelor.ultraman.oqsengine.sdk.Range;
import com.calnelor.ultraman.oqsengine.sdk.SelectByCondition;
import com.calnelor.ultraman.oqsengine.sdk.SelectByTree;
import com.calnelor.ultraman.oqsengine.sdk.SortNode;
import com.calnelor.ultraman.oqsengine.sdk.Sorts;
import com.calnelor.ultraman.oqsengine.sdk.compatibilty.CompatibilityLine;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpBi;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpCondition;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpContext;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpField;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpFunc;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpNode;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpOperator;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpRange;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpRel;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpSort;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpValue;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpVisitor;
import com.calnelor.ultraman.oqsengine.sdk.store.engine.IEntityClassEngine;
import com.calnelor.ultraman.oqsengine.sdk.store.engine.IEntityClassGroup;

import io.vavr.Tuple2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelTreeHelper {

    /**
     * Used only by convertToColumns, to warn about projected or aggregated fields that are not in
     * the schema.
     */
    private static Logger logger = LoggerFactory.getLogger(RelTreeHelper.class);

    /**
     * Writes each leaf condition into the caller's flatValue map and ignores every other node
     * kind; AND nodes recurse because convertTree calls accept on their children with this same
     * visitor.
     */
    static class FlattenVisitor implements ExpVisitor<Void> {

        private IEntityClassGroup group;
        private String profile;
        /**
         * Map owned by flatTree's caller, keyed by code or "code$$shortName", optionally prefixed
         * with "relationId.", with List<String> values; a later condition with the same key
         * overwrites an earlier one.
         */
        private Map<String, Object> flatValue;

        public FlattenVisitor(IEntityClassGroup group,
                              String profile,
                              Map<String, Object> flatValue) {
            this.group = group;
            this.profile = profile;
            this.flatValue = flatValue;
        }

        @Override
        public Void visit(ExpField field) {
            return null;
        }

        @Override
        public Void visit(ExpCondition rel) {

            // Both flags are false, so the code is the rewritten field code and identifier flags
            // are never touched; an always-false condition only sends returnEmpty, which this
            // callback ignores, so it adds nothing.
            RelTreeHelper.convertTree(rel, this, group, false, false, ctx -> {
                if (!Boolean.TRUE.equals(ctx.get("returnEmpty"))) {
                    String code = (String) ctx.get("code");
                    ColumnField column = (ColumnField) ctx.get("column");
                    List<String> values = (List<String>) ctx.get("values");
                    Object relationId =  ctx.get("relation");

                    // Example: an EQUALS condition on "name" with value "a" and no relation writes
                    // both "name" -> ["a"] and "name$$" plus the operator's short name; with
                    // relation id 7 the keys become "7.name" and "7.name$$...".
                    if (rel.getOperator().equals(ExpOperator.EQUALS)) {
                        flatValue.put(relationId == null ? code : relationId.toString().concat(".").concat(code), values);
                    }
                    String rawCode = code.concat("$$").concat(rel.getOperator().getShortName());

                    flatValue.put(relationId == null ? rawCode : relationId.toString().concat(".").concat(rawCode), values);
                }
            });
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

    /**
     * Handles one ExpCondition: always-true returns with no callback, always-false calls back with
     * only returnEmpty, AND sends its children back through the visitor (which re-enters here for
     * nested conditions), and OR throws. Any other operator is a leaf that reports code, values,
     * column and relation id. A leaf with no field, or whose field has no column, is dropped
     * without calling back.
     */
    private static Void convertTree(ExpCondition rel, ExpVisitor visitor, IEntityClassGroup group,
                                    Boolean isOldJoinField, Boolean removeIdentifier, Consumer<Map<String, Object>> consumer) {
        // A fresh map per call, so keys from one leaf never carry over to the next.
        Map<String, Object> ctx = new HashMap<>();
        if (rel.isAlwaysTrue()) return null;
        if (rel.isAlwaysFalse()) {
            ctx.put("returnEmpty", true);
            consumer.accept(ctx);
            return null;
        }
        if (rel.getOperator() == ExpOperator.AND) {
            // ExpField and ExpValue children reach the visitor's no-op visits; only nested
            // ExpCondition children produce output.
            rel.getExpNodes().forEach(x -> x.accept(visitor));
            return null;
        }
        if (rel.getOperator() == ExpOperator.OR) {
            // An OR anywhere under a chain of ANDs aborts the whole conversion, not just that
            // branch.
            throw new RuntimeException("Legacy mode not support OR in ConditionRequest");
        }
        List<ExpNode> expNodes = rel.getExpNodes();
        // Only the first ExpField in a leaf names the field; every ExpValue in it becomes a value.
        Optional<ExpNode> firstField = expNodes.stream().filter(x -> x instanceof ExpField).findFirst();
        if (firstField.isPresent()) {
            ExpField field = (ExpField) firstField.get();
            String name = field.getName();
            String fieldCode;
            // rewrite here for _entitycode.fieldcode support
            Tuple2<String, String> nameCode = PropertyHelper.extractRelated(name);

            if (nameCode != null) {
                // extractRelated returns null for names that are not in related form, and those
                // are looked up unchanged.
                fieldCode = PropertyHelper.generateRelatedFieldName(nameCode._1(), nameCode._2());
            } else {
                fieldCode = name;
            }

            // The lookup uses the rewritten code, so a related-field name and its rewritten form
            // must both resolve to the same column in the group.
            Optional<ColumnField> column = group.column(fieldCode);
            if (column.isPresent()) {

                // Values whose string form is null are dropped, so a leaf with only null values
                // reports an empty list.
                List<String> values = expNodes.stream().filter(x -> x instanceof ExpValue).
                        map(x -> ((ExpValue) x).getStrValue()).
                        filter(Objects::nonNull)
                        .collect(Collectors.toList());

                String code = fieldCode;
                // In the old join mode the code comes from the raw name rather than the rewritten
                // one, with a single leading underscore removed: "_rel.code" becomes "rel.code",
                // while "amount" stays "amount".
                if (isOldJoinField) {
                    // old logic still processes join fields
                    if (fieldCode.startsWith("_")) {
                        code = name.substring(1);
                    } else {
                        code = name;
                    }
                }
                // clear the identifier flag of fields from another entity class
                IEntityField targetField = column.get().originField();
                // Applies only when identifiers are to be removed and the column comes from an
                // entity class other than the group's own. The identifier flag is turned off on a
                // clone, never on the shared field. If a column with the same name minus its
                // leading underscore exists, it is used as the base for that clone. The condition
                // carries the clone.
                if (removeIdentifier && column.get().originEntityClass().id() != group.getEntityClass().id()) {
                    if (targetField.config() != null && targetField.config().isIdentifie()) {
                        if (column.get().name().startsWith("_")) {
                            Optional<ColumnField> alternativeColumn = group.column(column.get().name().substring(1));
                            if (alternativeColumn.isPresent()) {
                                targetField = alternativeColumn.get();
                            }
                        }
                        IEntityField cloneField = targetField.clone();
                        cloneField.config().identifie(false);
                        targetField = cloneField;
                        // Keeps the original column's name and origin entity class, so the
                        // relation lookup and owner class id stay the same and only the wrapped
                        // field differs.
                        column = Optional.of(new ColumnField(column.get().name(), targetField, column.get().originEntityClass()));
                    }
                }
                // Uses the raw name, because findRelationId looks for the leading underscore and
                // the dot in that form.
                Long relationId = findRelationId(name, column.get(), group);
                ctx.put("code", code);
                ctx.put("rel", rel);
                ctx.put("values", values);
                ctx.put("column", column.get());
                ctx.put("relation", relationId);
                consumer.accept(ctx);
            }
        }
        return null;
    }

    /**
     * Returns an id only for raw names that start with an underscore and contain a dot. The text
     * before the first dot, minus the underscore, is matched without regard to case against the
     * names of relations owned by the group's class or one of its father classes. For example,
     * "_Customer.name" matches a relation named "customer" owned by the current class. If nothing
     * matches it returns null, and if several match it returns whichever findAny yields.
     */
    static Long findRelationId(String rawName, ColumnField columnField, IEntityClassGroup group) {

        if (rawName.contains(".")) {
            if (rawName.startsWith("_")) {
                // is multi relation process
                String relName = rawName.split("\\.")[0].substring(1);

                Stream<Long> id = Stream.of(group.getEntityClass().id());
                Stream<Long> idStream = group.getFatherEntityClass().stream().map(f -> f.id());
                // Includes the father class ids so that relations declared on ancestors are found
                // too.
                Set<Long> idsSet = Stream.concat(id, idStream).collect(Collectors.toSet());
                Optional<Relation> relOp = group.getAllRelations().stream()
                        .filter(x -> {
                            long relOwnerClassId = x.getRelOwnerClassId();
                            return idsSet.contains(relOwnerClassId) && x.getName().equalsIgnoreCase(relName);
                        }
                        ).findAny();
                return relOp.map(x -> x.getId()).orElse(null);
            }
        }
        return null;
    }

    /**
     * Builds the FieldConditionUp list for relToCondition in the order leaves are visited, and
     * records whether any always-false condition was reached.
     */
    static class ConditionVisitor implements ExpVisitor<Void> {
        List<FieldConditionUp> fieldConditions = new LinkedList<>();
        private IEntityClassGroup group;
        private Boolean isOldJoinField;
        private Boolean removeIdentifier;
        /**
         * Once set to true it is never reset; relToCondition reads it only after the whole tree
         * has been visited.
         */
        private boolean returnEmpty = false;
        private String profile;

        public List<FieldConditionUp> getFieldConditions() {
            return fieldConditions;
        }

        public Boolean getReturnEmpty() {
            return returnEmpty;
        }

        public ConditionVisitor(IEntityClassGroup group, Boolean isOldJoinField, Boolean removeIdentifier, String profile) {

            this.group = group;
            this.isOldJoinField = isOldJoinField;
            this.removeIdentifier = removeIdentifier;
            this.profile = profile;
        }

        @Override
        public Void visit(ExpField field) {
            return null;
        }

        @Override
        public Void visit(ExpCondition rel) {


            RelTreeHelper.convertTree(rel, this, group, isOldJoinField, removeIdentifier, ctx -> {
                if (Boolean.TRUE.equals(ctx.get("returnEmpty"))) {
                    // Conditions keep being collected after this point, but relToCondition
                    // discards them when the flag is set.
                    returnEmpty = true;
                } else {
                    String code = (String) ctx.get("code");
                    ColumnField column = (ColumnField) ctx.get("column");
                    List<String> values = (List<String>) ctx.get("values");
                    Object relationId =  ctx.get("relation");
                    FieldConditionUp.Builder fieldBuilder = FieldConditionUp.newBuilder();
                    // The operator's short name must match an Op constant name or valueOf throws;
                    // a missing relation is sent as 0.
                    FieldConditionUp fieldCondition = fieldBuilder.setCode(code).
                            setOperation(FieldConditionUp.Op.valueOf(rel.getOperator().getShortName()))
                            .addAllValues(values).setField(toFieldUp(column))
                            .setRelationId(relationId == null ? 0L : (long)relationId)
                            .build();
                    fieldConditions.add(fieldCondition);
                }
            });
            return null;
        }

        /**
         * Converts the wrapped field and then overrides its owner class id with the column's
         * origin entity class, so a field from a related class with id 42 carries owner class id
         * 42.
         */
        FieldUp toFieldUp(ColumnField columnField) {
            IEntityField originField = columnField.getOriginObject();
            FieldUp fieldUp = IEntityClassHelper.toFieldUp(originField);
            long originClassId = columnField.originEntityClass().id();
            return fieldUp.toBuilder().setOwnerClassId(originClassId).build();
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

    /**
     * Recurses through AND and OR nodes and sets containsExternal when a leaf's first field names
     * one of the given relation codes in the "_code.field" form. The flag only ever goes from
     * false to true, and sibling nodes are still visited after it is set.
     */
    static class ExternalVisitor implements ExpVisitor<Void> {

        private boolean containsExternal = false;
        private Set<String> externalCode;

        public ExternalVisitor(Set<String> externalCode) {
            this.externalCode = externalCode;
        }

        @Override
        public Void visit(ExpField field) {
            return null;
        }

        @Override
        public Void visit(ExpCondition rel) {
            if (rel.isAlwaysTrue()) return null;
            if (rel.isAlwaysFalse()) return null;
            // A leaf is checked for its leading field; an AND or OR node visits its child conditions.
            if (rel.getOperator() != ExpOperator.AND && rel.getOperator() != ExpOperator.OR) {
                List<ExpNode> expNodes = rel.getExpNodes();
                Optional<ExpNode> conditionKey = expNodes.stream().filter(x -> x instanceof ExpField).findFirst();
                if (conditionKey.isPresent()) {
                    ExpField field = (ExpField) conditionKey.get();
                    // Example: "_order.amount" splits into "_order" and "amount", giving code
                    // "order"; "_order." splits into a single part because split drops trailing
                    // empty strings, so the length check rejects it.
                    if (field.getName().startsWith("_") && field.getName().contains(".")) {
                        String [] split = field.getName().split("\\.");
                        if (split.length > 1) {
                            String code = split[0].substring(1);
                            if (externalCode.contains(code)) {
                                containsExternal = true;
                                return null;
                            }
                        }
                    }
                }
            } else {
                rel.getExpNodes().forEach(x -> x.accept(this));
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

        public boolean isContainsExternal() {
            return containsExternal;
        }

        /**
         * Lets a caller clear the flag before visiting another tree with the same instance.
         */
        public void setContainsExternal(boolean containsExternal) {
            this.containsExternal = containsExternal;
        }
    }

    /**
     * Joins the two parts with a dot: ("rel", "name") gives "rel.name".
     */
    public static String generateOldRelatedFieldName(String code, String fieldName) {
        StringBuffer sb = new StringBuffer();
        sb.append(code);
        sb.append(".");
        sb.append(fieldName);
        return sb.toString();
    }

    /**
     * Returns true at once when the group's own class has type 1. Otherwise it collects the names
     * of relations whose related class, looked up by relation name, has type 1, and reports
     * whether any leaf in the tree uses one of them. Relations whose class cannot be resolved are
     * not counted.
     */
    public static boolean containsExternal(IEntityClassGroup group, ExpRel tree) {

        IEntityClass entityClass = group.getEntityClass();
        if (entityClass.getType() == 1) return true;

        // The visitor matches these names exactly, unlike findRelationId, which ignores case.
        Set<String> externalCodes = group.getAllRelations().stream().filter(x -> {
            Optional<IEntityClass> relatedEntityClass = group.relatedEntityClass(x.getName());
            if (relatedEntityClass.isPresent()) {
                return relatedEntityClass.get().getType() == 1;
            }
            return false;
        }).map(x -> x.getName()).collect(Collectors.toSet());
        ExternalVisitor externalVisitor = new ExternalVisitor(externalCodes);
        tree.accept(externalVisitor);
        return externalVisitor.isContainsExternal();
    }

    /**
     * Returns a new map on each call; it stays empty when every condition is always-true,
     * always-false or unresolvable, and an OR reached through ANDs throws.
     */
    public static Map<String, Object> flatTree(ExpRel tree, ExpContext expContext, String profile) {
        Map<String, Object> flatValue = new HashMap <>();
        IEntityClassGroup group = expContext.getSchema();
        FlattenVisitor visitor = new FlattenVisitor(group, profile, flatValue);
        tree.accept(visitor);
        return flatValue;
    }

    /**
     * A name ending in ".*" expands to every column of the related entity, such as "_rel.*". An
     * unknown single field is logged and gives an empty list, never an exception.
     */
    private static List<ColumnField> convertToColumns(String name, IEntityClassGroup group) {
        // Related names are rewritten the same way as in convertTree, so projections and
        // conditions resolve against the same column keys.
        Tuple2<String, String> relatedFieldNameTuple = PropertyHelper.extractRelated(name);

        String fieldCode;
        if (relatedFieldNameTuple != null) {
            String code = relatedFieldNameTuple._1();
            fieldCode = PropertyHelper.generateRelatedFieldName(code, relatedFieldNameTuple._2());
        } else {
            fieldCode = name;
        }
        List<ColumnField> columns = new LinkedList<>();

        if (fieldCode.endsWith(".*")) {
            //means query all field
            columns.addAll(group.columns(fieldCode));
        } else {
            Optional<ColumnField> column = group.column(fieldCode);
            column.ifPresent(columns::add);
            if (!column.isPresent()) {
                logger.warn("Query Field {} is not in current schema {}",fieldCode, group.getEntityClass().code());
            }
        }
        return columns;
    }

    /**
     * Builds the flat request. Old join codes are used unless UNDERSCORE_JOIN_FIELD is set, and
     * identifier flags are cleared on related-class fields when NO_IDENTIFIER is set. It returns
     * null when an always-false condition is reached through ANDs, so callers must handle null,
     * and any OR reached that way throws.
     */
    public static SelectByCondition relToCondition(ExpRel tree, ExpContext expContext,
                                                   CompatibilityLine compatibility,
                                                   boolean isSkipNonExist, IEntityClassEngine engine, String profile) {

        SelectByCondition.Builder builder = SelectByCondition.newBuilder();
        IEntityClassGroup group = expContext.getSchema();
        builder.setEntity(IEntityClassHelper.toEntityUp(group.getEntityClass()));
        ConditionVisitor visitor = new ConditionVisitor(group,

                !compatibility.is(Compatibility.UNDERSCORE_JOIN_FIELD),
                compatibility.is(Compatibility.NO_IDENTIFIER),
                profile);
        tree.accept(visitor);
        List<FieldConditionUp> fieldConditions = visitor.getFieldConditions();
        // Checked only after the full visit, so conditions collected before or after the
        // always-false leaf are thrown away with it.
        if (visitor.getReturnEmpty()) return null;
        builder.setConditions(ConditionsUp.newBuilder().addAllFields(fieldConditions).build());
        if (tree.getSorts() != null) {
            ExpSort sorts = tree.getSorts();
            // Sort codes are looked up as given, without the related-name rewrite. A missing
            // column is dropped when isSkipNonExist is true; otherwise the sort is sent with its
            // code and order but no field.
            List<FieldSortUp> fieldSorts = sorts.getSorts().stream()
                    .map(x -> {
                        Optional<ColumnField> sortField = group.column(x.getCode());
                        if (sortField.isPresent()) {
                            return FieldSortUp.newBuilder().setCode(x.getCode()).
                                    setField(IEntityClassHelper.toFieldUp(sortField.get())).
                                    setOrder(FieldSortUp.Order.valueOf(x.getSort().getShort())).
                                    build();
                        } else {
                            if (!isSkipNonExist) {
                                return FieldSortUp.newBuilder().setCode(x.getCode()).
                                        setOrder(FieldSortUp.Order.valueOf(x.getSort().getShort())).
                                        build();
                            }
                            return null;
                        }
                    }).filter(Objects::nonNull).collect(Collectors.toList());
            builder.addAllSort(fieldSorts);
        }

        if (tree.getRange() != null) {
            // A range marked as all leaves paging unset; otherwise, for example, index 2 and size
            // 20 become pageNo 2 and pageSize 20.
            if (!tree.getRange().isAll()) {
                builder.setPageNo(tree.getRange().getIndex());
                builder.setPageSize(tree.getRange().getSize());
            }
        }
        if (tree.getGroupBy() != null) {
            List<String> groupBy = tree.getGroupBy().getGroupBy();
            // Group-by names are resolved through group.field, and unknown names are dropped
            // without a warning.
            builder.addAllGroupBy(
                groupBy.stream().map(group::field).filter(Optional::isPresent).map(Optional::get)
                .map(IEntityClassHelper::toFieldUp).collect(Collectors.toList())
            );
        }
        if (tree.getProjects() != null) {
            // Function projections become aggregates whose arguments come from convertToColumns,
            // so an unknown name gives an aggregate with no arguments and a ".*" name gives one
            // argument per related column.
            List<ExpFunc> funcs = tree.getProjects().stream()
                .filter(x -> x instanceof ExpFunc)
                .map(x -> (ExpFunc) x)
                .collect(Collectors.toList());

            List<AggUp> aggList = new ArrayList<>();
            for (ExpFunc func : funcs) {
                List<ColumnField> columns = convertToColumns(func.getName(), group);
                AggUp agg = AggUp.newBuilder()
                    .setFunName(func.getFuncName())
                    .setAlias(func.getAlise())
                    .addAllArgs(columns.stream()
                        .map(IEntityClassHelper::toFieldUp)
                        .collect(Collectors.toList()))
                    .build();
                aggList.add(agg);
            }

            builder.addAllAgg(aggList);

            List<QueryFieldsUp> queryFields = new LinkedList<>();
            for (ExpNode project : tree.getProjects().stream()
                    .filter(x -> !(x instanceof ExpFunc))
                    .collect(Collectors.toList())) {

                // Every non-function project is cast to ExpField, so any other node kind here
                // throws ClassCastException.
                ExpField projectField = (ExpField) project;
                List<ColumnField> columns = convertToColumns(projectField.getName(), group);
                columns.forEach(columnField -> {
                    String code;
                    // Without UNDERSCORE_JOIN_FIELD, each column's own name minus one leading
                    // underscore becomes the code, so a ".*" expansion yields distinct codes; with
                    // the flag, every column from one project shares the project's raw name and
                    // differs only by id.
                    if (!compatibility.is(Compatibility.UNDERSCORE_JOIN_FIELD)) {
                        // legacy format without the leading underscore
                        String name = columnField.name();
                        if (name.startsWith("_")) {
                            code = name.substring(1);
                        } else {
                            code = name;
                        }
                    } else {
                        code = projectField.getName();
                    }
                    QueryFieldsUp queryField = QueryFieldsUp.newBuilder()
                        .setCode(code)
                        .setId(columnField.id())
                        .build();
                    queryFields.add(queryField);
                });
            }
            builder.addAllQueryFields(queryFields);
        }
        return builder.build();
    }

    /**
     * Builds the tree request, where filters keep their AND and OR structure and are converted by
     * toFilterNode. Aggregates and group-by follow the same rules as relToCondition, and the
     * remaining projects, sorts and range each go through their own helper. Unlike relToCondition,
     * it has no returnEmpty path, and an unknown filter field throws instead of being dropped.
     */
    public static SelectByTree relToTree(ExpRel tree, ExpContext context, IEntityClassEngine engine, String profile) {
        List<ExpNode> projects = tree.getProjects();
        // Must not be null, because toFilters streams it directly; projects, sorts and range may
        // each be null.
        List<ExpNode> filters = tree.getFilters();
        ExpSort sorts = tree.getSorts();
        ExpRange range = tree.getRange();
        IEntityClass schema = context.getSchema().getEntityClass();
        SelectByTree.Builder builder = SelectByTree.newBuilder();
        IEntityClassGroup group = context.getSchema();
        if (tree.getGroupBy() != null) {
            List<String> groupBy = tree.getGroupBy().getGroupBy();
            builder.addAllGroupBy(
                groupBy.stream().map(group::field).filter(Optional::isPresent).map(Optional::get)
                .map(IEntityClassHelper::toFieldUp).collect(Collectors.toList())
            );
        }
        if (tree.getProjects() != null) {
            List<ExpFunc> funcs = tree.getProjects().stream()
                .filter(x -> x instanceof ExpFunc)
                .map(x -> (ExpFunc) x)
                .collect(Collectors.toList());

            List<AggUp> aggList = new ArrayList<>();
            for (ExpFunc func : funcs) {
                List<ColumnField> columns = convertToColumns(func.getName(), group);
                AggUp agg = AggUp.newBuilder()
                    .setFunName(func.getFuncName())
                    .setAlias(func.getAlise())
                    .addAllArgs(columns.stream()
                        .map(IEntityClassHelper::toFieldUp)
                        .collect(Collectors.toList()))
                    .build();
                aggList.add(agg);
            }
            builder.addAllAgg(aggList);
        }
        // The aggregates are taken above; the rest of the projects become query fields.
        List<ExpNode> nodes = Optional.ofNullable(tree.getProjects()).orElseGet(Collections::emptyList);
        List<ExpNode> restProjects = nodes.stream().filter(x -> !(x instanceof ExpFunc)).collect(Collectors.toList());
        return builder
                .setProjects(toProjects(restProjects, context, profile))
                .setFilters(toFilters(filters, context, engine, profile))
                .setSorts(toSorts(sorts, context, profile))
                .setRange(toRange(range))
                .setEntity(IEntityClassHelper.toEntityUp(schema))
                .build();
    }

    /**
     * Sets the context on each top-level node before converting it; always-true nodes and
     * unsupported kinds come back null and are removed, so the list may be empty.
     */
    private static Filters toFilters(List<ExpNode> nodes, ExpContext context, IEntityClassEngine engine, String profile) {

        IEntityClassGroup group = context.getSchema();
        List<FilterNode> filterNode = nodes.stream().peek(x -> x.setExpContext(context)).
                map(x -> toFilterNode(x, group, engine)).filter(Objects::nonNull).
                collect(Collectors.toList());
        return Filters.newBuilder().addAllNodes(filterNode).build();
    }

    /**
     * Works recursively with three node types. For example, "amount > 10" becomes a type 0 node
     * whose operator comes from the short name, with a type 1 child for the field and a type 2
     * child with payload "10". Only always-true conditions are skipped; always-false ones are
     * converted through their operator like any other condition.
     */
    private static FilterNode toFilterNode(ExpNode node, IEntityClassGroup group, IEntityClassEngine engine) {

        // node types: 0 condition, 1 field, 2 value
        if (node instanceof ExpCondition) {
            // A null here is filtered out by the parent's stream, so an always-true child simply
            // disappears from its AND or OR.
            if (((ExpCondition) node).isAlwaysTrue()) return null;
            return FilterNode.newBuilder().
                    setNodeType(0).
                    setOperator(FilterNode.Operator.valueOf(((ExpCondition) node).getOperator().getShortName()))
                    .addAllNodes(((ExpCondition) node).getExpNodes().stream().
                            map(x -> toFilterNode(x, group, engine)).filter(Objects::nonNull).collect(Collectors.toList())).build();
        }
        if (node instanceof ExpValue) {
            return FilterNode.newBuilder().
                    setNodeType(2).
                    setPayload(((ExpValue) node).getStrValue()).build();
        } else if (node instanceof ExpField) {

            ExpField expField = (ExpField) node;
            // A field given only by id is sent with the id as text and no column lookup or
            // relation id.
            if (StringUtils.isEmpty(expField.getName()) && expField.getId() != null) {
                return FilterNode.newBuilder().
                        setNodeType(1).
                        setPayload(expField.getId().toString()).build();
            } else {
                Optional<ColumnField> column = group.column(expField.getName());
                if (column.isPresent()) {
                    Long relationId = findRelationId(expField.getName(), column.get(), group);
                    return FilterNode.newBuilder()
                            .setNodeType(1)
                            .setFieldUp(IEntityClassHelper.toFieldUp(column.get()))
                            .setRelationId(relationId == null ? 0L : relationId)
                            .build();
                } else {
                    // An unknown field name aborts the whole tree conversion, whereas unknown
                    // projects and sorts are silently dropped.
                    throw new RuntimeException("Error fieldName " + expField.getName());
                }
            }

        } else {
            return null;
        }
    }

    /**
     * Each node gets the context first, because toQueryFieldUp reads the schema from the node
     * itself; unknown fields and non-field nodes are dropped.
     */
    private static Projects toProjects(List<ExpNode> projects, ExpContext context, String profile) {
        return Projects.newBuilder()
                .addAllQueryFields(projects.stream().peek(x -> x.setExpContext(context)).
                        map(x -> toQueryFieldUp(x, profile)).filter(Objects::nonNull).collect(Collectors.toList()))
                .build();
    }

    /**
     * A missing context or schema gives an empty result, so the caller drops the node instead of
     * failing.
     */
    private static Optional<ColumnField> getColumnField(ExpContext context, String code) {
        if (context == null || context.getSchema() == null) {
            return Optional.empty();
        }
        IEntityClassGroup schema = context.getSchema();
        return schema.column(code);
    }

    private static QueryFieldsUp toQueryFieldUp(ExpNode expNode, String profile) {
        if (expNode instanceof ExpField) {
            ExpContext context = expNode.getExpContext();
            Optional<ColumnField> column = getColumnField(context, ((ExpField) expNode).getName());
            if (column.isPresent()) {
                // The entity id is the column's origin class, so related fields carry their own
                // class id, while the code stays the raw project name.
                return QueryFieldsUp.newBuilder().setId(column.get().id()).setEntityId(column.get().originEntityClass().id()).setCode(((ExpField) expNode).getName()).build();
            }
        }
        return null;
    }

    private static Sorts toSorts(ExpSort sorts, ExpContext context, String profile) {
        // A null sort spec gives an empty Sorts message rather than an unset one.
        if (sorts == null) return Sorts.newBuilder().build();
        return Sorts.newBuilder().
                addAllSort(sorts.getSorts().stream().map(x -> toSortNode(x, context, profile)).filter(Objects::nonNull).collect(Collectors.toList()))
                .build();
    }

    /**
     * An unknown column yields null, which toSorts filters out; ASCEND maps to asc and every other
     * value to desc.
     */
    private static SortNode toSortNode(ExpSort.FieldSort sort, ExpContext context, String profile) {
        Optional<ColumnField> column = getColumnField(context, sort.getCode());
        return column.map(columnField -> SortNode.newBuilder().setCode(sort.getCode()).setFieldId(columnField.id())
                .setOrder(sort.getSort() == ExpSort.Sort.ASCEND ? SortNode.Order.asc : SortNode.Order.desc).build())
                .orElse(null);
    }

    /**
     * A null range, or a null index or size, leaves the matching field unset; buildPartial builds
     * without protobuf's initialization check.
     */
    private static Range toRange(ExpRange range) {
        Range.Builder builder = Range.newBuilder();
        if (range != null
                && range.getIndex() != null) {
            builder.setPageIndex(range.getIndex());
        }
        if (range != null
                && range.getSize() != null) {
            builder.setPageSize(range.getSize());
        }
        return builder.buildPartial();
    }
}
