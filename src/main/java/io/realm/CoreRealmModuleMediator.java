/*
 * Routes Realm's generic model operations to the single model class ConfigItem and its generated
 * proxy: copying into a Realm, detaching, raw inserts, schema and column lookup, and proxy
 * construction. Each method first resolves the model class, taking the superclass when the object
 * is a managed proxy. It then either handles ConfigItem or throws the missing-proxy exception.
 * copyOrUpdate, insert and insertOrUpdate fill a caller-supplied cache keyed by the source object,
 * so a source met twice in one call maps to one managed row. Proxies are constructed only while
 * the thread-local BaseRealm.objectContext holds the target row, and the context is cleared
 * afterwards.
 */
package io.realm;

import com.fenletix.android.persistence.ConfigItem;
import com.fenletix.android.persistence.Entity;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@RealmModule
class CoreRealmModuleMediator extends RealmProxyMediator {
    /**
     * Unmodifiable set whose only member is ConfigItem; getModelClasses hands out this same
     * instance, so callers cannot add or remove classes through it.
     */
    public static final Set<Class<? extends RealmModel>> MODEL_CLASSES;

    static {
        // Capacity 1 because exactly one model class is registered.
        final HashSet<Class<? extends RealmModel>> modelClasses = new HashSet<>(1);
        modelClasses.add(ConfigItem.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    public CoreRealmModuleMediator() {
    }

    @Override
    public final RealmModel copyOrUpdate(Realm realm, RealmModel realmObject, boolean update, HashMap cache, Set flags) {
        // A managed object is a proxy subclass of the model, so its superclass is the model class;
        // an unmanaged object is the model class itself. For example, a ConfigItemRealmProxy
        // instance resolves to ConfigItem.
        Class<?> clazz = realmObject instanceof RealmObjectProxy ? realmObject.getClass().getSuperclass() : realmObject.getClass();

        if (clazz.equals(ConfigItem.class)) {
            // Column keys come from the Realm's schema; nameColKey serves as the primary key
            // column in every lookup below.
            com_fenletix_android_persistence_ConfigItemRealmProxy.ConfigItemColumnInfo columnInfo = (com_fenletix_android_persistence_ConfigItemRealmProxy.ConfigItemColumnInfo) realm.getSchema().getColumnInfo(ConfigItem.class);
            ConfigItem object = (ConfigItem) realmObject;

            // Objects already managed by this Realm are returned as they are
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                // A live proxy from a Realm on another thread is rejected. One on the same thread
                // whose Realm has the same path is returned unchanged, with no write. Frozen
                // objects skip this check and are copied like unmanaged ones.
                BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
                if (otherRealm != null) {
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.getPath().equals(realm.getPath())) {
                        return (RealmModel) clazz.cast(object);
                    }
                }
            }

            // The thread-local context is set around each proxy construction below and cleared
            // right after it.
            final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
            // A source object already copied in this call reuses its managed copy, so no second
            // row is created for it.
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
            if (cachedRealmObject != null) {
                object = (ConfigItem) cachedRealmObject;
            } else {
                ConfigItem realmObjectCopy = null;
                // canUpdate starts from the caller's flag and drops to false when no row holds the
                // primary key. An update of a missing key therefore becomes an insert through the
                // else branch.
                boolean canUpdate = update;
                if (canUpdate) {
                    Table table = realm.getTable(ConfigItem.class);
                    long pkColumnKey = columnInfo.nameColKey;
                    String primaryKeyValue = object.realmGet$name();
                    long objKey;
                    // A null name is searched with findFirstNull, any other with a string search;
                    // both return -1 when no row matches.
                    if (primaryKeyValue == null) {
                        objKey = table.findFirstNull(pkColumnKey);
                    } else {
                        objKey = Table.nativeFindFirstString(table.getNativePtr(), pkColumnKey, primaryKeyValue);
                    }
                    if (objKey == -1L) {
                        canUpdate = false;
                    } else {
                        try {
                            // Wraps the found row in a proxy and caches it. The finally block
                            // clears the context even if construction throws, so the row does not
                            // linger on this thread.
                            objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.<String>emptyList());
                            realmObjectCopy = new com_fenletix_android_persistence_ConfigItemRealmProxy();
                            cache.put(object, realmObjectCopy);
                        } finally {
                            objectContext.clear();
                        }
                    }
                }

                if (canUpdate) {
                    // Writes all three string fields into the row that matched the primary key,
                    // then swaps the result to the proxy built on that row.
                    OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(ConfigItem.class), flags);
                    builder.addString(columnInfo.nameColKey, object.realmGet$name());
                    builder.addString(columnInfo.typeColKey, object.realmGet$type());
                    builder.addString(columnInfo.valueColKey, object.realmGet$value());
                    builder.updateExistingTopLevelObject();
                    object = realmObjectCopy;
                } else {
                    // A cached copy is reused rather than creating another row for the same source
                    // object.
                    RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(object);
                    if (cachedCopy == null) {
                        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(ConfigItem.class), flags);
                        builder.addString(columnInfo.nameColKey, object.realmGet$name());
                        builder.addString(columnInfo.typeColKey, object.realmGet$type());
                        builder.addString(columnInfo.valueColKey, object.realmGet$value());
                        // createNewObject inserts the row, including its primary key value, before
                        // a proxy is built over it with freshly fetched column info.
                        UncheckedRow row = builder.createNewObject();
                        objectContext.set(realm, row, realm.getSchema().getColumnInfo(ConfigItem.class), false, Collections.<String>emptyList());
                        com_fenletix_android_persistence_ConfigItemRealmProxy managedCopy = new com_fenletix_android_persistence_ConfigItemRealmProxy();
                        objectContext.clear();
                        cache.put(object, managedCopy);
                        object = managedCopy;
                    } else {
                        object = (ConfigItem) cachedCopy;
                    }
                }
            }
            return (RealmModel) clazz.cast(object);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public final ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // checkClass validates the argument before it is compared with ConfigItem.
        checkClass(clazz);

        if (clazz.equals(ConfigItem.class)) {
            return new com_fenletix_android_persistence_ConfigItemRealmProxy.ConfigItemColumnInfo(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public final RealmModel createDetachedCopy(RealmModel realmObject, HashMap cache) {
        // The superclass is always taken here, so the argument is expected to be a managed proxy
        // rather than a plain ConfigItem.
        Class<?> clazz = realmObject.getClass().getSuperclass();

        if (clazz.equals(ConfigItem.class)) {
            com_fenletix_android_persistence_ConfigItemRealmProxyInterface realmSource = (ConfigItem) realmObject;
            // Cache entries record the smallest depth at which the source has been copied. An
            // entry at minDepth 0 or below is returned as it stands. An entry above 0 is refilled
            // here and its minDepth set to 0.
            RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmSource);
            ConfigItem unmanagedCopy;
            if (cachedObject == null) {
                unmanagedCopy = new ConfigItem();
                cache.put(realmSource, new RealmObjectProxy.CacheData<RealmModel>(unmanagedCopy));
            } else {
                if (cachedObject.minDepth <= 0) {
                    return (RealmModel) clazz.cast((ConfigItem) cachedObject.object);
                }
                unmanagedCopy = (ConfigItem) cachedObject.object;
                cachedObject.minDepth = 0;
            }
            Realm objectRealm = (Realm) ((RealmObjectProxy) realmSource).realmGet$proxyState().getRealm$realm();
            // ConfigItem has only three string fields and no references, so a flat field copy
            // completes the detached object.
            unmanagedCopy.realmSet$name(realmSource.realmGet$name());
            unmanagedCopy.realmSet$type(realmSource.realmGet$type());
            unmanagedCopy.realmSet$value(realmSource.realmGet$value());
            return (RealmModel) clazz.cast(unmanagedCopy);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public final Class<? extends RealmModel> getClazzImpl(String className) {
        // checkClassName runs first; "ConfigItem" is the only name accepted, and any other name
        // throws.
        checkClassName(className);

        if (className.equals("ConfigItem")) {
            return ConfigItem.class;
        } else {
            throw getMissingProxyClassException(className);
        }
    }

    @Override
    public final HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // One entry, pairing ConfigItem with the schema its proxy expects.
        HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<>(1);
        map.put(ConfigItem.class, com_fenletix_android_persistence_ConfigItemRealmProxy.getExpectedObjectSchemaInfo());
        return map;
    }

    @Override
    public final Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    @Override
    public final String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        if (clazz.equals(ConfigItem.class)) {
            return "ConfigItem";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public final boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // isAssignableFrom also answers true for subclasses such as the proxy; any other class
        // yields false rather than an exception.
        return ConfigItem.class.isAssignableFrom(clazz);
    }

    @Override
    public final long insert(Realm realm, RealmModel object, HashMap cache) {
        Class<?> clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(ConfigItem.class)) {
            ConfigItem configItem = (ConfigItem) object;
            // A live object already in a Realm with the same path is not written again; its
            // existing object key is returned.
            if (configItem instanceof RealmObjectProxy && !RealmObject.isFrozen(configItem)) {
                ProxyState<?> proxyState = ((RealmObjectProxy) configItem).realmGet$proxyState();
                if (proxyState.getRealm$realm() != null
                        && proxyState.getRealm$realm().getPath().equals(realm.getPath())) {
                    return proxyState.getRow$realm().getObjectKey();
                }
            }
            Table table = realm.getTable(ConfigItem.class);
            long tableNativePtr = table.getNativePtr();
            com_fenletix_android_persistence_ConfigItemRealmProxy.ConfigItemColumnInfo columnInfo = (com_fenletix_android_persistence_ConfigItemRealmProxy.ConfigItemColumnInfo) realm.getSchema().getColumnInfo(ConfigItem.class);
            long pkColumnKey = columnInfo.nameColKey;
            String primaryKeyValue = configItem.realmGet$name();
            // Looks up the primary key first. A match throws the duplicate-key exception, so
            // insert never overwrites; inserting name "a" when a row with "a" exists fails.
            long objKey = primaryKeyValue == null
                    ? Table.nativeFindFirstNull(tableNativePtr, pkColumnKey)
                    : Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            if (objKey != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            // The row is created with its primary key set, and its key is cached against the
            // source object.
            objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            cache.put(configItem, objKey);
            String typeValue = configItem.realmGet$type();
            // Null type or value is simply not written on the new row. insertOrUpdate, by
            // contrast, writes nulls explicitly.
            if (typeValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typeColKey, objKey, typeValue, false);
            }
            String valueValue = configItem.realmGet$value();
            if (valueValue != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.valueColKey, objKey, valueValue, false);
            }
            return objKey;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public final long insertOrUpdate(Realm realm, RealmModel object, HashMap cache) {
        Class<?> clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(ConfigItem.class)) {
            return com_fenletix_android_persistence_ConfigItemRealmProxy.insertOrUpdate(realm, (ConfigItem) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public final void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object;
        // Maps each written source object to its object key, sized to the collection.
        HashMap<RealmModel, Long> cache = new HashMap<>(objects.size());
        // An empty collection writes nothing. The first element's class decides the handling for
        // the whole collection, and later elements are cast to ConfigItem.
        if (iterator.hasNext()) {
            object = iterator.next();
            Class<?> clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

            if (clazz.equals(ConfigItem.class)) {
                // The first element goes through the proxy's own insertOrUpdate. The rest are
                // handled inline, with the table, native pointer and column keys fetched once.
                com_fenletix_android_persistence_ConfigItemRealmProxy.insertOrUpdate(realm, (ConfigItem) object, cache);
                if (iterator.hasNext()) {
                    if (clazz.equals(ConfigItem.class)) {
                        Table table = realm.getTable(ConfigItem.class);
                        long tableNativePtr = table.getNativePtr();
                        com_fenletix_android_persistence_ConfigItemRealmProxy.ConfigItemColumnInfo columnInfo = (com_fenletix_android_persistence_ConfigItemRealmProxy.ConfigItemColumnInfo) realm.getSchema().getColumnInfo(ConfigItem.class);
                        long pkColumnKey = columnInfo.nameColKey;
                        while (iterator.hasNext()) {
                            ConfigItem configItem = (ConfigItem) iterator.next();
                            // Objects already written in this call, including the first element,
                            // are skipped.
                            if (cache.containsKey(configItem)) {
                                continue;
                            }
                            // A live object from a Realm with the same path only has its existing
                            // key recorded, with no write.
                            if (configItem instanceof RealmObjectProxy && !RealmObject.isFrozen(configItem)) {
                                ProxyState<?> proxyState = ((RealmObjectProxy) configItem).realmGet$proxyState();
                                if (proxyState.getRealm$realm() != null
                                        && proxyState.getRealm$realm().getPath().equals(realm.getPath())) {
                                    cache.put(configItem, proxyState.getRow$realm().getObjectKey());
                                    continue;
                                }
                            }
                            String primaryKeyValue = configItem.realmGet$name();
                            long objKey;
                            if (primaryKeyValue == null) {
                                objKey = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                            } else {
                                objKey = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                            }
                            // No row with this primary key means a new one is created; otherwise
                            // the found row is overwritten. Each element therefore ends up as
                            // exactly one row per key.
                            if (objKey == -1L) {
                                objKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                            }
                            cache.put(configItem, objKey);
                            String typeValue = configItem.realmGet$type();
                            // Null values are written as explicit nulls, so updating an existing
                            // row clears any previous type or value.
                            if (typeValue != null) {
                                Table.nativeSetString(tableNativePtr, columnInfo.typeColKey, objKey, typeValue, false);
                            } else {
                                Table.nativeSetNull(tableNativePtr, columnInfo.typeColKey, objKey, false);
                            }
                            String valueValue = configItem.realmGet$value();
                            if (valueValue != null) {
                                Table.nativeSetString(tableNativePtr, columnInfo.valueColKey, objKey, valueValue, false);
                            } else {
                                Table.nativeSetNull(tableNativePtr, columnInfo.valueColKey, objKey, false);
                            }
                        }
                    } else {
                        throw getMissingProxyClassException(clazz);
                    }
                }
            } else {
                throw getMissingProxyClassException(clazz);
            }
        }
    }

    @Override
    public final <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        if (clazz.equals(ConfigItem.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public final <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is set before checkClass, so the finally block clears it whether
        // construction succeeds or checkClass or the class match throws.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(ConfigItem.class)) {
                return clazz.cast(new com_fenletix_android_persistence_ConfigItemRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            objectContext.clear();
        }
    }

    @Override
    public final boolean transformerApplied() {
        // Constant true for this mediator.
        return true;
    }

    @Override
    public final void updateEmbeddedObject(Realm realm, RealmModel unmanagedObject, RealmModel managedObject, HashMap cache, Set flags) {
        // ConfigItem is not embedded, as isEmbedded reports, so this method throws for it as well
        // as for any unknown class.
        Class<?> clazz = managedObject.getClass().getSuperclass();

        if (clazz.equals(ConfigItem.class)) {
            throw getNotEmbeddedClassException("com.fenletix.android.persistence.ConfigItem");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }
}
