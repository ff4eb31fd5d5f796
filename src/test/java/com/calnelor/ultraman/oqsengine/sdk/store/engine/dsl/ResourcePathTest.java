/*
 * Tests ResourcePath parsing through each part's toString. An "@" starts the root class and "#"
 * separates parts. A leading underscore with a dot names a related class and then its field,
 * printed without the underscore. A slash names a sub entity and then its field.
 */
package com.calnelor.ultraman.oqsengine.sdk.store.engine.dsl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

public class ResourcePathTest {

    private static List<String> parts(String path) {
        return ResourcePath.parse(path).stream().map(Object::toString).collect(Collectors.toList());
    }

    @Test
    public void parsesRootRelatedFieldsAndSubEntities() {
        assertEquals(Arrays.asList("EntityClassResource{code='order'}"), parts("@order"));
        assertEquals(Arrays.asList("EntityClassResource{code='order'}", "RelatedEntityClassResource{relatedCode='customer'}",
            "MainFieldResource{fieldCode='name'}"), parts("@order#_customer.name"));
        assertEquals(Arrays.asList("EntityClassResource{code='order'}", "SubEntityClassResource{code='returnOrder'}",
            "MainFieldResource{fieldCode='reason'}"), parts("@order#returnOrder/reason"));

        ResourcePath star = ResourcePath.parse("@order#_customer.*");
        assertTrue(star.isMultiResource());
        // The star still makes three parts, the same count as a named field, but it marks the path
        // as multi.
        assertEquals(3, star.stream().count());
        assertFalse(ResourcePath.parse("@order#amount").isMultiResource());
    }

    @Test
    public void dropsASecondRootAndStopsAtARefusedPart() {
        // A second root is dropped, and parsing goes on to amount after it.
        assertEquals(Arrays.asList("EntityClassResource{code='order'}", "MainFieldResource{fieldCode='amount'}"),
            parts("@order#@customer#amount"));
        // Once a field part is read, the next part is refused and parsing stops, so status is lost
        // along with the related part.
        assertEquals(Arrays.asList("EntityClassResource{code='order'}", "MainFieldResource{fieldCode='amount'}"),
            parts("@order#amount#_customer.name#status"));
    }
}
