/*
 * Builds a new engine on each call from one hand-written module, so tests share no state. Only
 * supplier has type 1, and RelTreeHelperTest expects it to count as external. A father id of 0
 * means no father, so only document is listed as order's father.
 */
package com.calnelor.ultraman.oqsengine.sdk.store.engine;

import com.calnelor.ultraman.metadata.grpc.EntityClassUp;
import com.calnelor.ultraman.metadata.grpc.ModuleUpResult;
import com.calnelor.ultraman.metadata.grpc.RelationUp;
import com.calnelor.ultraman.oqsengine.sdk.FieldUp;
import com.calnelor.ultraman.oqsengine.sdk.event.MetadataModulePreparedEvent;

/**
 * The metadata the engine tests load: document (1) is the parent of order (2), which is the
 * parent of returnOrder (4); order relates to customer (3) and to the external supplier (5).
 */
public class SalesModule {

    /**
     * The app id the module is registered under; lookups with any other app id find nothing.
     */
    public static final String APP = "sales";

    /**
     * Field ids are the class id times ten plus a count, for example order's amount is 21, so an
     * asserted id shows its class. Only customer's name is marked as an identifier.
     */
    public static DefaultEntityClassEngine engine() {
        ModuleUpResult module = ModuleUpResult.newBuilder()
            .addEntityClasses(entityClass(1, "document", 0, 0).addFields(field(11, "createTime", false)))
            .addEntityClasses(entityClass(2, "order", 0, 1)
                .addFields(field(21, "amount", false)).addFields(field(22, "status", false))
                .addRelations(relation(100, "customer", 2, 3)).addRelations(relation(101, "supplier", 2, 5)))
            .addEntityClasses(entityClass(3, "customer", 0, 0)
                .addFields(field(31, "name", true)).addFields(field(32, "level", false)))
            .addEntityClasses(entityClass(4, "returnOrder", 0, 2).addFields(field(41, "reason", false)))
            .addEntityClasses(entityClass(5, "supplier", 1, 0).addFields(field(51, "title", false)))
            .build();
        DefaultEntityClassEngine engine = new DefaultEntityClassEngine();
        // The module is delivered the same way a live metadata event would deliver it, under the
        // tenant and APP.
        engine.onEvent(new MetadataModulePreparedEvent(module, "tenant", APP));
        return engine;
    }

    public static IEntityClassGroup group(IEntityClassEngine engine, String code) {
        // Looks up the class by code across all apps; an unknown code makes Optional.get throw
        // NoSuchElementException.
        return engine.describe(engine.loadByCode(code, "").get(), "");
    }

    private static EntityClassUp.Builder entityClass(long id, String code, int type, long father) {
        return EntityClassUp.newBuilder().setId(id).setCode(code).setName(code).setType(type).setFather(father);
    }

    private static FieldUp field(long id, String name, boolean identifier) {
        return FieldUp.newBuilder().setId(id).setName(name).setIdentifier(identifier).build();
    }

    /**
     * owner is the class that holds the relation and target is the related class; for example,
     * relation 100 goes from order (2) to customer (3).
     */
    private static RelationUp relation(long id, String name, long owner, long target) {
        return RelationUp.newBuilder().setId(id).setName(name).setRelOwnerClassId(owner).setEntityClassId(target).build();
    }
}
