/*
 * Groups one main entity class with its father and child classes under one profile, and answers
 * field, relation and column lookups across the main class and its fathers. Lookups try the main
 * class first and then each father in list order, returning the first match. zipValue, toRecordNew
 * and toRecord turn incoming value maps into field/value pairs or Records. relatedEntityClass,
 * toRecordNew and the column methods call back into the engine with the stored profile. Children
 * are searched only by toRecordNew.
 */
package com.calnelor.ultraman.oqsengine.sdk.store.engine;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityField;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.impl.ColumnField;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.impl.Relation;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.GeneralRecord;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.Record;
import com.calnelor.ultraman.oqsengine.sdk.EntityUp;
import com.calnelor.ultraman.oqsengine.sdk.ValueUp;
import com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl.ResourcePath;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用于标定IEntityClass之间的关系.
 */
public class IEntityClassGroup {

    private Logger logger = LoggerFactory.getLogger(IEntityClassGroup.class);

    /**
     * Used to load related classes by id, to describe a father or child into its own group, and to
     * resolve columns.
     */
    private IEntityClassEngine engine;

    private IEntityClass mainEntityClass;

    /**
     * Order matters: field and relation lookups return the first father that matches, and field
     * lists append fathers in this order.
     */
    private List<IEntityClass> fatherEntityClass;

    //children entityClass
    private List<IEntityClass> childrenEntityClass;

    /**
     * Passed unchanged to every engine call the group makes.
     */
    private String profile;

    /**
     * The lists are stored as given, not copied, so later changes to them show through the
     * unmodifiable views returned by the getters.
     */
    public IEntityClassGroup(
            IEntityClassEngine engine, IEntityClass mainEntityClass, List<IEntityClass> fatherEntityClass, List<IEntityClass> childrenEntityClass, String profile) {
        this.engine = engine;
        this.mainEntityClass = mainEntityClass;
        this.fatherEntityClass = fatherEntityClass;
        this.childrenEntityClass = childrenEntityClass;
        this.profile = profile;
    }

    /**
     * Warns once for each body key that no field in the group names, then pairs every field with
     * body.get(name). With fields a and b and body {a:1, c:2}, c is logged and the stream yields
     * (a,1) and (b,null); unknown keys never reach the stream.
     */
    public Stream<Tuple2<IEntityField, Object>> zipValue(Map<String, Object> body, long id) {
        testBody(body, id).forEach(x ->
            logger.warn("[{}] is not available in EntityClass [{}]", x, mainEntityClass.code())
        );
        return getAllFields().stream().map(x -> {
            String key = x.name();
            return Tuple.of(x, body.get(key));
        });
    }

    public List<IEntityClass> getFatherEntityClass() {
        return Collections.unmodifiableList(fatherEntityClass);
    }

    public List<IEntityClass> getChildrenEntityClass() {
        return Collections.unmodifiableList(childrenEntityClass);
    }

    /**
     * A set, so a name declared by both the main class and a father counts once.
     */
    private Set<String> getAllKeys() {
        return getAllFields().stream().map(x -> x.name()).collect(Collectors.toSet());
    }

    /**
     * Main relations first, then each father's, with no duplicate removal; the list is freshly
     * built, so callers may change it.
     */
    public List<Relation> getAllRelations() {
        List<Relation> allRelation = new LinkedList<>(mainEntityClass.relations());
        fatherEntityClass.stream().flatMap(x ->
            x.relations().stream()
        ).forEach(allRelation::add);
        return allRelation;
    }

    /**
     * Main fields first, then each father's, with no duplicate removal; a field name found in two
     * classes appears twice.
     */
    public List<IEntityField> getAllFields() {
        List<IEntityField> allFields = new LinkedList<>(mainEntityClass.fields());
        fatherEntityClass.stream().flatMap(x ->
            x.fields().stream()
        ).forEach(allFields::add);
        return allFields;
    }

    /**
     * The main class wins; a father is asked only when the main class has no field with this code.
     */
    public Optional<IEntityField> field(String rawCode) {
        Optional<IEntityField> field = mainEntityClass.field(rawCode);
        if (!field.isPresent()) {
            return fatherEntityClass.stream().map(x ->
                    x.field(rawCode)
            ).filter(Optional::isPresent).map(Optional::get).findFirst();
        }
        return field;
    }

    public Optional<IEntityField> field(long fieldId) {
        Optional<IEntityField> field = mainEntityClass.field(fieldId);
        if (!field.isPresent()) {
            return fatherEntityClass.stream().map(x ->
                    x.field(fieldId)
            ).filter(Optional::isPresent).map(Optional::get).findFirst();
        }
        return field;
    }

    /**
     * Matches on relation id, searching the main class before the fathers.
     */
    public Optional<Relation> relation(long relationId) {
        Optional<Relation> first =
            mainEntityClass.relations().stream().filter(x ->
                x.getId() == relationId
            ).findFirst();
        if (!first.isPresent()) {
            return fatherEntityClass.stream().flatMap(x ->
                    x.relations().stream().filter(rel ->
                            rel.getId() == relationId
                    )
            ).findFirst();
        }
        return first;
    }

    /**
     * Only relations owned by the class that declares them count, meaning relOwnerClassId equals
     * that class's id. The main class is searched before the fathers, and the match's
     * entityClassId is loaded through the engine. The result is empty when no relation matches or
     * the engine finds no class.
     */
    public Optional<IEntityClass> relatedEntityClass(String relatedCode) {
        Optional<Relation> first =
            mainEntityClass.relations().stream().filter(x ->
                x.getRelOwnerClassId() == mainEntityClass.id()
            ).filter(x ->
                x.getName().equals(relatedCode)
            ).findFirst();
        if (first.isPresent()) {
            return engine.load(String.valueOf(first.get().getEntityClassId()), profile);
        } else {
            Optional<Relation> relationInParent = fatherEntityClass.stream().map(x ->
                    x.relations().stream().filter(rel -> rel.getRelOwnerClassId() == x.id()).filter(rel -> rel.getName().equals(relatedCode)).findFirst()
            ).filter(Optional::isPresent).map(Optional::get).findFirst();
            return relationInParent.flatMap(x -> engine.load(String.valueOf(x.getEntityClassId()), profile));
        }
    }

    /**
     * Returns the input keys that match no field name in the main class or its fathers; an empty
     * map gives an empty set.
     */
    public Set<String> testBody(Map<String, Object> map, long targetId) {
        Set<String> inputKeys = map.keySet();
        Set<String> allKeys = getAllKeys();
        return inputKeys
                .stream()
                .filter(x -> !allKeys.contains(x))
                .collect(Collectors.toSet());
    }

    public IEntityClass getEntityClass() {
        return mainEntityClass;
    }

    /**
     * Picks the field list by entityClassId: the main id or 0 uses this group's fields. A father's
     * or child's id uses that class's own described group. Any other id leaves the list empty, so
     * the record carries no fields. Values are read by the (name, id) pair, so body
     * {("amount",7):5} fills the field named amount with id 7, and any field with no entry gets
     * null.
     */
    public Record toRecordNew(Map<Tuple2<String, Long>, Object> body, long entityClassId) {
        List<IEntityField> fieldsList = Collections.emptyList();
        if (mainEntityClass.id() == entityClassId || entityClassId == 0) {
            fieldsList = getAllFields();
        } else {
            Optional<IEntityClass> targetOp =
                    fatherEntityClass.stream().filter(x -> x.id() == entityClassId).findFirst();
            if (targetOp.isPresent()) {
                IEntityClass targetClass = targetOp.get();
                fieldsList = engine.describe(targetClass, profile).getAllFields();
            } else {
                targetOp =
                        childrenEntityClass.stream().filter(x -> x.id() == entityClassId).findFirst();
                if (targetOp.isPresent()) {
                    IEntityClass targetClass = targetOp.get();
                    fieldsList = engine.describe(targetClass, profile).getAllFields();
                }
            }
        }

        Record record = new GeneralRecord(fieldsList, 0);
        record.setTypeId(entityClassId);
        fieldsList.forEach(x -> record.set(x, body.get(Tuple.of(x.name(), x.id()))));
        return record;
    }

    public Record toRecord(EntityUp up) {
        // Collectors.toMap throws IllegalStateException if two values share the same name and
        // field id.
        Map<Tuple2<String, Long>, Object> retValue = up.getValuesList().stream().collect(Collectors.toMap(x -> Tuple.of(x.getName(), x.getFieldId()), ValueUp::getValue));
        // The incoming id is used as the entity class id when picking fields.
        long id = up.getId();
        Record record = toRecordNew(retValue, id);
        if (id > 0) {
            record.setTypeId(id);
        }
        long objId = up.getObjId();
        // The object id is written both as the "id" value and as the record's own id.
        record.set("id", objId);
        record.setId(objId);
        return record;
    }

    public Optional<ColumnField> column(String fieldCode) {
        return engine.column(getEntityClass(), ResourcePath.parse("@".concat(mainEntityClass.code()).concat("#").concat(fieldCode)), profile);
    }

    /**
     * Same path as column; a fieldCode of "*" parses to the all-fields part, which the path
     * reports as multi.
     */
    public List<ColumnField> columns(String fieldCode) {
        return engine.columns(getEntityClass(), ResourcePath.parse("@".concat(mainEntityClass.code()).concat("#").concat(fieldCode)), profile);
    }
    /**
     * Main columns come first, then father columns, each named by its field's name and owned by
     * the class that declares it.
     */
    public List<ColumnField> columns() {
        // Children are not included, and a name declared in both the main class and a father
        // yields two columns.
        Stream<ColumnField> mainFields = mainEntityClass.fields().stream().map(x ->
                new ColumnField(x.name(), x, mainEntityClass)
        );
        Stream<ColumnField> fatherFields = fatherEntityClass.stream().flatMap(x ->
                x.fields().stream().map(field ->
                    new ColumnField(field.name(), field, x)
                ));

        return Stream.concat(mainFields, fatherFields).collect(Collectors.toList());
    }
}
