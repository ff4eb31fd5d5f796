package com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourcePath {

    private static Logger logger = LoggerFactory.getLogger(ResourcePath.class);

    /**
     * The first part is the root, and each later part's type is in the nextType of the part before
     * it.
     */
    private LinkedList<ResourcePart> parts = new LinkedList<>();

    enum ResourceType {
        ENTITY_CLASS, ENTITY_REF, SUB_ENTITY, FIELDS
    }

    static public class Parser {

        public static final String ROOT = "@";

        public static final String PART_DEL = "#";

        public static final String REF_PREFIX = "_";

        public static final String SUB = "/";

        public static final String STAR = "*";

        public static final String REF_DEL = ".";

        public static final String REG_REF_DEL = "\\" + REF_DEL;

        public ResourcePath from(String path) {
            // String.split drops trailing empty parts, so "@order#" yields only the root; an empty
            // middle part becomes a field with an empty code.
            String[] parts = path.split(PART_DEL);
            ResourcePath resourcePath = new ResourcePath();
            boolean hasRoot = false;
            for(String part : parts) {
                String rawPart = part;
                // Only the first "@" part becomes the root, with the "@" stripped; any later one
                // is logged and skipped.
                if (rawPart.startsWith(ROOT)) {
                    if (!hasRoot) {
                        resourcePath.setRoot(new EntityClassResource(rawPart.substring(1)));
                        hasRoot = true;
                    } else {
                        logger.warn("Can only have one root, discard {}", rawPart);
                    }
                } else if (part.startsWith(REF_PREFIX)) {
                    // Strips the "_" prefix before splitting off the related code.
                    rawPart = rawPart.substring(1);
                    String entityCode;
                    String relatedCode = null;
                    if (rawPart.contains(REF_DEL)) {
                        // The dot is escaped because split takes a regex, and limit 2 keeps the
                        // rest intact: "a.b.c" gives entity "a" and rest "b.c".
                        String[] fieldPart = rawPart.split(REG_REF_DEL, 2);
                        entityCode = fieldPart[0];
                        relatedCode = fieldPart[1];
                    } else {
                        entityCode = rawPart;
                    }
                    // In "_.name" the entity code is empty, so no ref is pushed and the field
                    // attaches to the previous part.
                    if (!StringUtils.isEmpty(entityCode)) {
                        boolean success = resourcePath.push(new RelatedEntityClassResource(entityCode));
                        if (!success) {
                            return resourcePath;
                        }
                    }
                    String nextPart = relatedCode;

                    if (!StringUtils.isEmpty(nextPart)) {
                        if (nextPart.contains(SUB)) {
                            // Only subFields[1] is used, so "x/y/z" gives field "y". A value
                            // ending in "/" gives an empty field code.
                            String[] subFields = nextPart.split(SUB, -1);
                            String subEntityClass = subFields[0];
                            nextPart = subFields[1];
                            boolean success = resourcePath.push(new SubEntityClassResource(subEntityClass));
                            if (!success) {
                                return resourcePath;
                            }
                        }
                        // "*" selects all fields; any other text names one field.
                        if (nextPart.equals(STAR)) {
                            boolean success = resourcePath.push(FieldsResource.ins);
                            if (!success) {
                                return resourcePath;
                            }
                        } else {
                            boolean success = resourcePath.push(new MainFieldResource(nextPart));
                            if (!success) {
                                return resourcePath;
                            }
                        }
                    }
                } else {
                    // A part without a prefix follows the same sub/field rules: "items/name"
                    // pushes sub items, then field name.
                    if (rawPart.contains(SUB)) {
                        String[] subFields = rawPart.split(SUB, -1);
                        String subEntityClass = subFields[0];
                        rawPart = subFields[1];
                        boolean success = resourcePath.push(new SubEntityClassResource(subEntityClass));
                        if (!success) {
                            return resourcePath;
                        }
                    }
                    if (rawPart.equals(STAR)) {
                        boolean success = resourcePath.push(FieldsResource.ins);
                        if (!success) {
                            return resourcePath;
                        }
                    } else {
                        boolean success = resourcePath.push(new MainFieldResource(rawPart));
                        if (!success) {
                            return resourcePath;
                        }
                    }
                }

            }
            return resourcePath;
        }

    }

    /**
     * Builds a new parser for each call; the parser holds no state between calls.
     */
    public static ResourcePath parse(String path) {
        return new Parser().from(path);
    }

    /**
     * Takes effect only on an empty path; otherwise the part is logged and discarded.
     */
    public void setRoot(RootResourcePart root) {
        if (parts.isEmpty()) {
            parts.add(root);
        } else {
            logger.warn("Root only can be add once, discard {}", root);
        }
    }

    public Stream<ResourcePart> stream() {
        return parts.stream();
    }

    public Iterator<ResourcePart> iterator() {
        return parts.iterator();
    }

    /**
     * Needs a root already set: on an empty list LinkedList.getLast throws NoSuchElementException.
     */
    public boolean push(ResourcePart resourcePart) {
        boolean canAdd = parts.getLast().nextType().stream().anyMatch(x -> x == resourcePart.type());
        if (canAdd) {
            parts.add(resourcePart);
            return true;
        } else {
            logger.warn("Cannot add part {}, last one is {}", resourcePart, parts.getLast());
            return false;
        }
    }

    /**
     * Decided by the last part only, so it also needs a non-empty path.
     */
    public boolean isMultiResource() {
        ResourcePart part = parts.getLast();
        return part.isMulti();
    }

    @Override
    public String toString() {
        return "ResourcePath{" +
                "parts=" + parts +
                '}';
    }

}
