/*
 * Tests the default methods of the query and mutation provider interfaces without any implementing
 * class, by building a dynamic proxy over each interface. The normalize test feeds the query
 * side's output straight into the mutation side, so the two methods must stay inverse for names
 * with a single dot.
 */
package com.calnelor.ultraman.oqsengine.sdk.facade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnelor.ultraman.oqsengine.sdk.facade.option.QueryOption;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class ProvidersTest {

    /**
     * A provider that runs the interface's default methods; its abstract ones are the application's.
     */
    private static <T> T defaults(Class<T> type) {
        // invokeDefault runs the interface's own default body, so only default methods can be
        // reached through this proxy; a call to an abstract method does not find a body to run.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
            (proxy, method, args) -> InvocationHandler.invokeDefault(proxy, method, args)));
    }

    private QueryProvider queryProvider = defaults(QueryProvider.class);

    private MutationProvider mutationProvider = defaults(MutationProvider.class);

    @Test
    public void normalizeAndRecreateMapDottedNames() {
        Map<String, Object> argument = new HashMap<>();
        argument.put("customer.name", 1);
        argument.put("amount", 2);
        // Expected rule: each dot becomes an underscore and a leading underscore is added, so
        // "customer.name" becomes "_customer_name"; a name without a dot, such as "amount", stays
        // as it is.
        Map<String, Object> normalized = queryProvider.normalize(argument);
        assertEquals(1, normalized.get("_customer_name"));
        assertEquals(2, normalized.get("amount"));
        // recreate must undo normalize for these keys and give back a map equal to the original.
        assertEquals(argument, mutationProvider.recreate(normalized));
        // With two dots the round trip loses one: "a.b.c" comes back as "a.b_c".
        assertEquals(1, mutationProvider.recreate(queryProvider.normalize(Collections.singletonMap("a.b.c", 1))).get("a.b_c"));
    }

    @Test
    public void hasOptionFindsTheOption() {
        // hasOption answers by membership in the given array: UNBOX is found in {UNBOX} and not in
        // {NONE}.
        assertTrue(queryProvider.hasOption(new QueryOption[] {QueryOption.UNBOX}, QueryOption.UNBOX));
        assertFalse(queryProvider.hasOption(new QueryOption[] {QueryOption.NONE}, QueryOption.UNBOX));
    }
}
