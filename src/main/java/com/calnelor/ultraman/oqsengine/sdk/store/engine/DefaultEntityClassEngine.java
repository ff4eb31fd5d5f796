package com.calnelor.ultraman.oqsengine.sdk.store.engine;

import com.calnelor.ultraman.oqsengine.pojo.converter.IEntityClassHelper;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.impl.ColumnField;
import com.calnelor.ultraman.oqsengine.pojo.utils.PropertyHelper;
import com.calnelor.ultraman.oqsengine.sdk.event.MetadataModulePreparedEvent;
import com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl.MainFieldResource;
import com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl.RelatedEntityClassResource;
import com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl.ResourcePart;
import com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl.ResourcePath;
import com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl.RootResourcePart;
import com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl.SubEntityClassResource;
import com.calnelor.ultraman.oqsengine.sdk.store.repository.MetadataRepository;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 默认的IEntityClass引擎: hands out the entity classes of the modules it has been given, and
 * interprets ResourcePath against them. The store keeps one version of each class, whatever the
 * profile.
 */
public class DefaultEntityClassEngine implements IEntityClassEngine {

    /**
     * Each engine has its own repository, so classes loaded into one engine are not seen by
     * another.
     */
    private MetadataRepository repository = new MetadataRepository();

    /**
     * A later event for the same app replaces that app's classes.
     */
    @Override
    public void onEvent(MetadataModulePreparedEvent event) {
        // All classes are converted before save is called, so a conversion error leaves the app's
        // stored classes as they were.
        repository.save(event.getAppId(), event.getModuleUpResult().getEntityClassesList().stream()
                .map(IEntityClassHelper::toEntityClass).collect(Collectors.toList()));
    }

    @Override
    public Optional<IEntityClass> load(String entityClassId, String profile) {
        // The id is compared as a string, so "02" never matches class 2. The profile is not used,
        // and every app is searched; the first match wins.
        return repository.findAll().filter(x -> String.valueOf(x.id()).equals(entityClassId)).findFirst();
    }

    @Override
    public Optional<IEntityClass> load(String appId, String entityClassId, String profile) {
        return repository.findAll(appId).filter(x -> String.valueOf(x.id()).equals(entityClassId)).findFirst();
    }

    @Override
    public Optional<IEntityClass> loadByCode(String entityClassCode, String profile) {
        // Codes are searched across all apps; where two apps share a code, the first one found
        // wins.
        return repository.findAll().filter(x -> x.code().equals(entityClassCode)).findFirst();
    }

    @Override
    public Optional<IEntityClass> loadByCode(String appId, String entityClassCode, String profile) {
        return repository.findAll(appId).filter(x -> x.code().equals(entityClassCode)).findFirst();
    }

    /**
     * Fathers are the chain of parent classes, nearest first; children are the classes whose
     * parent is this class.
     */
    @Override
    public IEntityClassGroup describe(IEntityClass entityClass, String profile) {
        // Parent ids must not form a cycle, or this loop never ends. For order (parent 1), fathers
        // is [document].
        List<IEntityClass> fathers = new LinkedList<>();
        for (Optional<IEntityClass> father = father(entityClass, profile); father.isPresent();
             father = father(father.get(), profile)) {
            fathers.add(father.get());
        }
        // Only direct children are found, and they are taken from every app, not just the class's
        // own.
        List<IEntityClass> children = repository.findAll()
                .filter(x -> x.fatherId() == entityClass.id()).collect(Collectors.toList());
        return new IEntityClassGroup(this, entityClass, fathers, children, profile);
    }

    private Optional<IEntityClass> father(IEntityClass entityClass, String profile) {
        // A parent id of 0 means no parent. A parent id that does not load also ends the chain.
        return entityClass.fatherId() == 0 ? Optional.empty() : load(String.valueOf(entityClass.fatherId()), profile);
    }

    /**
     * Starts from the class that the root names by code.
     */
    @Override
    public List<ColumnField> columns(ResourcePath entityResource, String profile) {
        // Only a path whose first part is a root yields columns. Any other start, or an unknown
        // code, gives an empty list.
        return entityResource.stream().findFirst().filter(x -> x instanceof RootResourcePart)
                .flatMap(x -> loadByCode(((RootResourcePart) x).getCode(), profile))
                .map(x -> columns(x, entityResource, profile))
                .orElseGet(Collections::emptyList);
    }

    /**
     * Walks the parts after the root: a relation moves to the class it points at, and names the
     * columns found there "_relation.field"; a sub entity moves to the child class with that code;
     * a field part ends the walk with the matching column of the current class or its fathers, "*"
     * with all of them. What does not resolve gives an empty list.
     */
    @Override
    public List<ColumnField> columns(IEntityClass entityClass, ResourcePath entityResource, String profile) {
        // The path must have at least one part, since next() throws on an empty one.
        Iterator<ResourcePart> parts = entityResource.iterator();
        // the root names the class the walk starts from
        parts.next();
        // The root's code is not checked here; the walk starts from entityClass whatever the root
        // names.
        IEntityClassGroup group = describe(entityClass, profile);
        String relation = null;
        while (parts.hasNext()) {
            ResourcePart part = parts.next();
            Optional<IEntityClass> next;
            if (part instanceof RelatedEntityClassResource) {
                // Only the last relation is kept, so after two relations the columns are named
                // after the second one alone.
                relation = ((RelatedEntityClassResource) part).getRelatedCode();
                next = group.relatedEntityClass(relation);
            } else if (part instanceof SubEntityClassResource) {
                String code = ((SubEntityClassResource) part).getCode();
                // Only direct children of the current class are searched.
                next = group.getChildrenEntityClass().stream().filter(x -> x.code().equals(code)).findFirst();
            } else {
                // Any part that is neither a relation nor a sub entity ends the walk here. Without
                // a MainFieldResource, all columns are returned.
                Stream<ColumnField> columns = group.columns().stream();
                if (part instanceof MainFieldResource) {
                    String fieldCode = ((MainFieldResource) part).getFieldCode();
                    // Only the first column with that name is kept.
                    columns = columns.filter(x -> x.name().equals(fieldCode)).limit(1);
                }
                // Copied into a local because the lambda needs an effectively final variable.
                String relationCode = relation;
                // Columns reached through a relation are renamed, e.g. "name" becomes
                // "_customer.name". They keep the origin field and class.
                return columns.map(x -> relationCode == null ? x : new ColumnField(
                        PropertyHelper.generateRelatedFieldName(relationCode, x.name()), x.originField(), x.originEntityClass()))
                        .collect(Collectors.toList());
            }
            // An unknown relation or sub entity code ends the walk with no columns.
            if (!next.isPresent()) {
                return Collections.emptyList();
            }
            group = describe(next.get(), profile);
        }
        // A path made only of relations and sub entities, with no field part, gives no columns.
        return Collections.emptyList();
    }

    @Override
    public Optional<ColumnField> column(ResourcePath entityResource, String profile) {
        // A multi-resource path always gives empty here. Otherwise the result is the first column
        // of the walk.
        return entityResource.isMultiResource() ? Optional.empty() : columns(entityResource, profile).stream().findFirst();
    }

    @Override
    public Optional<ColumnField> column(IEntityClass entityClass, ResourcePath entityResource, String profile) {
        return entityResource.isMultiResource() ? Optional.empty()
                : columns(entityClass, entityResource, profile).stream().findFirst();
    }

    @Override
    public MetadataRepository getRepository() {
        return repository;
    }
}
