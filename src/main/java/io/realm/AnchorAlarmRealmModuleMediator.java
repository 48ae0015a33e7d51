/*
 * Maps the two anchor-alarm model classes, AnchorPoint and Anchor, onto their Realm storage: it
 * lists them, builds their column info, creates managed proxies, copies or inserts unmanaged
 * instances into a Realm, and makes unmanaged copies of managed ones. Every entry point first
 * resolves the model class, taking the superclass when handed a generated proxy, then branches on
 * equality with one of the two classes and throws the missing-proxy exception for anything else.
 * Managed proxies are created with no constructor arguments while BaseRealm's object context holds
 * the realm, row and column info, and that context is cleared right after. A caller-supplied
 * HashMap cache is shared across one operation so each source object is written once and its
 * result reused.
 */
package io.realm;

import com.fenletix.android.persistence.Entity;
import com.fenletix.logbook.feature.anchor_alarm.realm.Anchor;
import com.fenletix.logbook.feature.anchor_alarm.realm.AnchorPoint;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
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
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Registers the mediator as a Realm module covering exactly AnchorPoint and Anchor; every
 * switch-like method below handles only these two classes, so adding a model means extending each
 * branch chain, the MODEL_CLASSES set and the schema map together.
 */
@RealmModule
class AnchorAlarmRealmModuleMediator extends RealmProxyMediator {
    /**
     * Shared, read-only set of the model classes this mediator serves; it is built once in the
     * static block and handed out as-is by getModelClasses, so callers cannot add or remove
     * entries.
     */
    public static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Capacity 2 matches the two model classes added next.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(2);
        modelClasses.add(AnchorPoint.class);
        modelClasses.add(Anchor.class);
        // Wrapping in an unmodifiable view makes any add or remove on the returned set throw
        // UnsupportedOperationException.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    public AnchorAlarmRealmModuleMediator() {
    }

    @Override
    public final Set<Class<? extends RealmModel>> getModelClasses() {
        // Returns the same shared instance on every call rather than a fresh copy.
        return MODEL_CLASSES;
    }

    /**
     * Copies obj into realm and returns the managed result. Objects already managed by a Realm on
     * the same file are returned unchanged; otherwise a row is created, or with update set an
     * existing row with the same primary key is overwritten. The cache maps each source object to
     * the proxy produced for it, so an object reached twice in one operation yields the same
     * managed instance.
     */
    @Override
    public final RealmModel copyOrUpdate(Realm realm, RealmModel obj, boolean update, HashMap cache, Set flags) {
        // obj is either a generated proxy or an instance of the model class itself
        @SuppressWarnings("unchecked") Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // The class is compared with equals, so a non-proxy subclass of a model class does not
        // match either branch and ends in the missing-proxy exception at the bottom.
        if (clazz.equals(AnchorPoint.class)) {
            com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxy.AnchorPointColumnInfo columnInfo = (com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxy.AnchorPointColumnInfo) realm.schema.getColumnInfo(AnchorPoint.class);
            AnchorPoint point = (AnchorPoint) obj;
            OsObjectSchemaInfo expectedObjectSchemaInfo = com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxy.expectedObjectSchemaInfo;
            // Only a live, not-frozen proxy can be returned as-is; a frozen or unmanaged object
            // always goes on to be copied.
            if (point instanceof RealmObjectProxy && !RealmObject.isFrozen(point)) {
                RealmObjectProxy proxy = (RealmObjectProxy) point;
                if (proxy.realmGet$proxyState().realm != null) {
                    BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                    // A managed object owned by a Realm on another thread is rejected outright
                    // instead of being read across threads.
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    // When the source Realm points at the same file, the object is already stored
                    // there, so it is returned without copying; a managed object from a different
                    // file falls through and is copied like an unmanaged one.
                    if (otherRealm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                        return (RealmModel) clazz.cast(point);
                    }
                }
            }
            BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
            // A hit means this source object was already copied earlier in the same operation, so
            // the earlier proxy is reused and nothing is written again.
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(point);
            if (cachedRealmObject != null) {
                point = (AnchorPoint) cachedRealmObject;
            } else {
                com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxy realmObjectCopy = null;
                // For an update the existing row is looked up by the UUID primary key; a null id
                // searches for the row whose key is null, so at most one null-keyed row can be
                // matched.
                if (update) {
                    Table table = realm.getTable(AnchorPoint.class);
                    long pkColumnKey = columnInfo.idColKey;
                    UUID primaryKeyValue = point.realmGet$id();
                    long objKey;
                    if (primaryKeyValue == null) {
                        objKey = table.findFirstNull(pkColumnKey);
                    } else {
                        objKey = table.findFirstUUID(pkColumnKey, primaryKeyValue);
                    }
                    // No row with this key exists, so the update silently turns into a plain
                    // insert handled by the else branch below.
                    if (objKey == -1L) {
                        update = false;
                    } else {
                        try {
                            // The proxy is built while the object context points at the existing
                            // row, and the context is cleared in finally even if construction
                            // throws; the proxy is cached before any field is written so later
                            // references to this source reuse it.
                            objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.<String>emptyList());
                            realmObjectCopy = new com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxy();
                            cache.put(point, realmObjectCopy);
                        } finally {
                            objectContext.clear();
                        }
                    }
                }
                // Every field is written through the builder, including nulls, and
                // updateExistingTopLevelObject applies them to the row found above; the builder
                // finds that row by the primary key added first, so the id must stay the first
                // value added.
                if (update) {
                    Table table = realm.getTable(AnchorPoint.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                    builder.addUUID(columnInfo.idColKey, point.realmGet$id());
                    builder.addUUID(columnInfo.originIdColKey, point.realmGet$originId());
                    builder.addUUID(columnInfo.anchorIdColKey, point.realmGet$anchorId());
                    builder.addDouble(columnInfo.latitudeColKey, point.realmGet$latitude());
                    builder.addDouble(columnInfo.longitudeColKey, point.realmGet$longitude());
                    builder.addDate(columnInfo.createdAtColKey, point.realmGet$createdAt());
                    builder.addDate(columnInfo.updatedAtColKey, point.realmGet$updatedAt());
                    builder.updateExistingTopLevelObject();
                    // The caller gets back the proxy bound to the existing row, not the unmanaged
                    // source.
                    point = realmObjectCopy;
                } else {
                    // This is a second cache check on the create path, so a source object already
                    // mapped to a proxy is returned instead of creating a second row.
                    RealmObjectProxy cachedNewObject = (RealmObjectProxy) cache.get(point);
                    if (cachedNewObject != null) {
                        point = (AnchorPoint) cachedNewObject;
                    } else {
                        Table table = realm.getTable(AnchorPoint.class);
                        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                        builder.addUUID(columnInfo.idColKey, point.realmGet$id());
                        builder.addUUID(columnInfo.originIdColKey, point.realmGet$originId());
                        builder.addUUID(columnInfo.anchorIdColKey, point.realmGet$anchorId());
                        builder.addDouble(columnInfo.latitudeColKey, point.realmGet$latitude());
                        builder.addDouble(columnInfo.longitudeColKey, point.realmGet$longitude());
                        builder.addDate(columnInfo.createdAtColKey, point.realmGet$createdAt());
                        builder.addDate(columnInfo.updatedAtColKey, point.realmGet$updatedAt());
                        // createNewObject inserts a new row holding all values added to the
                        // builder, including the primary key.
                        UncheckedRow row = builder.createNewObject();
                        BaseRealm.RealmObjectContext newObjectContext = BaseRealm.objectContext.get();
                        // Set, construct and clear must stay in this order: the no-argument proxy
                        // constructor runs while the context holds realm, row and column info, and
                        // the context is cleared right after so it is not reused for another
                        // object.
                        newObjectContext.set(realm, row, realm.schema.getColumnInfo(AnchorPoint.class), false, Collections.<String>emptyList());
                        com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxy newProxy = new com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxy();
                        newObjectContext.clear();
                        // Caching before returning lets a later reference to the same source,
                        // within this call chain, resolve to this new proxy.
                        cache.put(point, newProxy);
                        point = newProxy;
                    }
                }
            }
            // Whatever path was taken, the result is cast back to the resolved model class; for an
            // update it is the proxy on the existing row.
            return (RealmModel) clazz.cast(point);
        }
        // The Anchor branch follows the same steps as AnchorPoint: same-file shortcut, cache
        // lookup, optional update by UUID key, otherwise create. It differs only in its fields: a
        // radius, the coordinates list of doubles, two booleans and a token string, and no
        // anchorId.
        if (clazz.equals(Anchor.class)) {
            com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxy.AnchorColumnInfo columnInfo = (com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxy.AnchorColumnInfo) realm.schema.getColumnInfo(Anchor.class);
            Anchor anchor = (Anchor) obj;
            OsObjectSchemaInfo expectedObjectSchemaInfo = com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxy.expectedObjectSchemaInfo;
            if (anchor instanceof RealmObjectProxy && !RealmObject.isFrozen(anchor)) {
                RealmObjectProxy proxy = (RealmObjectProxy) anchor;
                if (proxy.realmGet$proxyState().realm != null) {
                    BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                        return (RealmModel) clazz.cast(anchor);
                    }
                }
            }
            BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(anchor);
            if (cachedRealmObject != null) {
                anchor = (Anchor) cachedRealmObject;
            } else {
                com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxy realmObjectCopy = null;
                if (update) {
                    Table table = realm.getTable(Anchor.class);
                    long pkColumnKey = columnInfo.idColKey;
                    UUID primaryKeyValue = anchor.realmGet$id();
                    long objKey;
                    if (primaryKeyValue == null) {
                        objKey = table.findFirstNull(pkColumnKey);
                    } else {
                        objKey = table.findFirstUUID(pkColumnKey, primaryKeyValue);
                    }
                    if (objKey == -1L) {
                        update = false;
                    } else {
                        try {
                            objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.<String>emptyList());
                            realmObjectCopy = new com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxy();
                            cache.put(anchor, realmObjectCopy);
                        } finally {
                            objectContext.clear();
                        }
                    }
                }
                if (update) {
                    Table table = realm.getTable(Anchor.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                    builder.addUUID(columnInfo.idColKey, anchor.realmGet$id());
                    builder.addUUID(columnInfo.originIdColKey, anchor.realmGet$originId());
                    builder.addDouble(columnInfo.latitudeColKey, anchor.realmGet$latitude());
                    builder.addDouble(columnInfo.longitudeColKey, anchor.realmGet$longitude());
                    builder.addDouble(columnInfo.radiusColKey, anchor.realmGet$radius());
                    // The coordinates list is passed to the builder as a whole, so the stored list
                    // takes the source's contents for both update and create.
                    builder.addDoubleList(columnInfo.coordinatesColKey, anchor.realmGet$coordinates());
                    builder.addBoolean(columnInfo.isActiveColKey, anchor.realmGet$isActive());
                    builder.addBoolean(columnInfo.isRemoteColKey, anchor.realmGet$isRemote());
                    builder.addString(columnInfo.tokenColKey, anchor.realmGet$token());
                    builder.addDate(columnInfo.createdAtColKey, anchor.realmGet$createdAt());
                    builder.addDate(columnInfo.updatedAtColKey, anchor.realmGet$updatedAt());
                    builder.updateExistingTopLevelObject();
                    anchor = realmObjectCopy;
                } else {
                    RealmObjectProxy cachedNewObject = (RealmObjectProxy) cache.get(anchor);
                    if (cachedNewObject != null) {
                        anchor = (Anchor) cachedNewObject;
                    } else {
                        Table table = realm.getTable(Anchor.class);
                        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                        builder.addUUID(columnInfo.idColKey, anchor.realmGet$id());
                        builder.addUUID(columnInfo.originIdColKey, anchor.realmGet$originId());
                        builder.addDouble(columnInfo.latitudeColKey, anchor.realmGet$latitude());
                        builder.addDouble(columnInfo.longitudeColKey, anchor.realmGet$longitude());
                        builder.addDouble(columnInfo.radiusColKey, anchor.realmGet$radius());
                        builder.addDoubleList(columnInfo.coordinatesColKey, anchor.realmGet$coordinates());
                        builder.addBoolean(columnInfo.isActiveColKey, anchor.realmGet$isActive());
                        builder.addBoolean(columnInfo.isRemoteColKey, anchor.realmGet$isRemote());
                        builder.addString(columnInfo.tokenColKey, anchor.realmGet$token());
                        builder.addDate(columnInfo.createdAtColKey, anchor.realmGet$createdAt());
                        builder.addDate(columnInfo.updatedAtColKey, anchor.realmGet$updatedAt());
                        UncheckedRow row = builder.createNewObject();
                        BaseRealm.RealmObjectContext newObjectContext = BaseRealm.objectContext.get();
                        newObjectContext.set(realm, row, realm.schema.getColumnInfo(Anchor.class), false, Collections.<String>emptyList());
                        com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxy newProxy = new com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxy();
                        newObjectContext.clear();
                        cache.put(anchor, newProxy);
                        anchor = newProxy;
                    }
                }
            }
            return (RealmModel) clazz.cast(anchor);
        }
        // Reached for any class other than the two models, including proxies of other modules.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Builds the column-key lookup for one model from the stored schema; checkClass runs first so
     * a null or unsupported class is reported before any lookup.
     */
    @Override
    public final ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        if (clazz.equals(AnchorPoint.class)) {
            OsObjectSchemaInfo expectedObjectSchemaInfo = com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxy.expectedObjectSchemaInfo;
            return new com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxy.AnchorPointColumnInfo(schemaInfo);
        }
        if (clazz.equals(Anchor.class)) {
            OsObjectSchemaInfo expectedObjectSchemaInfo = com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxy.expectedObjectSchemaInfo;
            return new com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxy.AnchorColumnInfo(schemaInfo);
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public final <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The object context is filled before the class check so the proxy constructor can bind to
        // row with the given default-value and excluded-field settings.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(AnchorPoint.class)) {
                return clazz.cast(new com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxy());
            }
            if (clazz.equals(Anchor.class)) {
                return clazz.cast(new com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxy());
            }
            throw getMissingProxyClassException(clazz);
        } finally {
            // Clearing in finally keeps the context empty even when the class is unknown and the
            // exception below is thrown.
            objectContext.clear();
        }
    }

    @Override
    public final HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A new map is built on every call, so a caller may modify the returned map without
        // affecting this mediator.
        HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<>(2);
        map.put(AnchorPoint.class, com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxy.expectedObjectSchemaInfo);
        map.put(Anchor.class, com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxy.expectedObjectSchemaInfo);
        return map;
    }

    /**
     * Maps a model class to the bare class name; getClazzImpl below is the exact inverse for the
     * same two names.
     */
    @Override
    public final String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        if (clazz.equals(AnchorPoint.class)) {
            return "AnchorPoint";
        }
        if (clazz.equals(Anchor.class)) {
            return "Anchor";
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public final Class<? extends RealmModel> getClazzImpl(String className) {
        // checkClassName runs before the comparisons, so an invalid name is rejected before the
        // missing-proxy exception could be raised.
        checkClassName(className);

        if (className.equals("AnchorPoint")) {
            return AnchorPoint.class;
        }
        if (className.equals("Anchor")) {
            return Anchor.class;
        }
        throw getMissingProxyClassException(className);
    }

    @Override
    public final boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // Both models use a UUID primary key; isAssignableFrom also makes subclasses such as their
        // proxies report true, and any other class returns false rather than throwing.
        return AnchorPoint.class.isAssignableFrom(clazz) || Anchor.class.isAssignableFrom(clazz);
    }

    /**
     * Writes one object as a new row and returns its object key, rejecting an id already present;
     * unlike copyOrUpdate it builds no proxy and records the row key, not an object, in the cache.
     */
    @Override
    public final long insert(Realm realm, RealmModel object, HashMap cache) {
        @SuppressWarnings("unchecked") Class<? extends RealmModel> aClass = (Class<? extends RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (aClass.equals(AnchorPoint.class)) {
            AnchorPoint point = (AnchorPoint) object;
            OsObjectSchemaInfo expectedObjectSchemaInfo = com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxy.expectedObjectSchemaInfo;
            if (point instanceof RealmObjectProxy && !RealmObject.isFrozen(point)) {
                RealmObjectProxy proxy = (RealmObjectProxy) point;
                // A live proxy already in a Realm on the same file is not written again; its
                // existing row key is returned. This path checks the file but not the thread.
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                    return proxy.realmGet$proxyState().row.getObjectKey();
                }
            }
            Table table = realm.getTable(AnchorPoint.class);
            com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxy.AnchorPointColumnInfo columnInfo = (com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxy.AnchorPointColumnInfo) realm.schema.getColumnInfo(AnchorPoint.class);
            long pkColumnKey = columnInfo.idColKey;
            UUID primaryKeyValue = point.realmGet$id();
            // The primary-key search goes straight to the native table; a null id matches only an
            // existing row whose key is null, so two null-keyed inserts collide.
            long existingRow = primaryKeyValue == null
                    ? Table.nativeFindFirstNull(table.nativeTableRefPtr, pkColumnKey)
                    : Table.nativeFindFirstUUID(table.nativeTableRefPtr, pkColumnKey, primaryKeyValue.toString());
            // A match means the key is taken, and the insert fails with a duplicate-primary-key
            // exception before any row is created.
            if (existingRow != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            // The row is created with its key in one call, and the key is cached at once so a
            // repeated reference to the same source within the operation maps to this row.
            long rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            cache.put(point, rowIndex);
            UUID originId = point.realmGet$originId();
            // Null values are skipped instead of written as null; the fresh row keeps the column's
            // initial value, which suffices because the row was just created.
            if (originId != null) {
                Table.nativeSetUUID(table.nativeTableRefPtr, columnInfo.originIdColKey, rowIndex, originId.toString(), false);
            }
            UUID anchorId = point.realmGet$anchorId();
            if (anchorId != null) {
                Table.nativeSetUUID(table.nativeTableRefPtr, columnInfo.anchorIdColKey, rowIndex, anchorId.toString(), false);
            }
            // Latitude and longitude of an AnchorPoint are written without a null check, unlike
            // the Anchor branch where they are checked and skipped when null.
            Table.nativeSetDouble(table.nativeTableRefPtr, columnInfo.latitudeColKey, rowIndex, point.realmGet$latitude(), false);
            Table.nativeSetDouble(table.nativeTableRefPtr, columnInfo.longitudeColKey, rowIndex, point.realmGet$longitude(), false);
            Date createdAt = point.realmGet$createdAt();
            if (createdAt != null) {
                Table.nativeSetTimestamp(table.nativeTableRefPtr, columnInfo.createdAtColKey, rowIndex, createdAt.getTime(), false);
            }
            Date updatedAt = point.realmGet$updatedAt();
            if (updatedAt != null) {
                Table.nativeSetTimestamp(table.nativeTableRefPtr, columnInfo.updatedAtColKey, rowIndex, updatedAt.getTime(), false);
            }
            return rowIndex;
        }
        if (aClass.equals(Anchor.class)) {
            Anchor anchor = (Anchor) object;
            OsObjectSchemaInfo expectedObjectSchemaInfo = com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxy.expectedObjectSchemaInfo;
            if (anchor instanceof RealmObjectProxy && !RealmObject.isFrozen(anchor)) {
                RealmObjectProxy proxy = (RealmObjectProxy) anchor;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                    return proxy.realmGet$proxyState().row.getObjectKey();
                }
            }
            Table table = realm.getTable(Anchor.class);
            com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxy.AnchorColumnInfo columnInfo = (com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxy.AnchorColumnInfo) realm.schema.getColumnInfo(Anchor.class);
            long pkColumnKey = columnInfo.idColKey;
            UUID primaryKeyValue = anchor.realmGet$id();
            long existingRow = primaryKeyValue == null
                    ? Table.nativeFindFirstNull(table.nativeTableRefPtr, pkColumnKey)
                    : Table.nativeFindFirstUUID(table.nativeTableRefPtr, pkColumnKey, primaryKeyValue.toString());
            if (existingRow != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            long rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            cache.put(anchor, rowIndex);
            UUID originId = anchor.realmGet$originId();
            if (originId != null) {
                Table.nativeSetUUID(table.nativeTableRefPtr, columnInfo.originIdColKey, rowIndex, originId.toString(), false);
            }
            // Anchor coordinates and radius are nullable here; each is written only when present,
            // so a null value leaves the new row's column untouched.
            Double latitude = anchor.realmGet$latitude();
            if (latitude != null) {
                Table.nativeSetDouble(table.nativeTableRefPtr, columnInfo.latitudeColKey, rowIndex, latitude, false);
            }
            Double longitude = anchor.realmGet$longitude();
            if (longitude != null) {
                Table.nativeSetDouble(table.nativeTableRefPtr, columnInfo.longitudeColKey, rowIndex, longitude, false);
            }
            Double radius = anchor.realmGet$radius();
            if (radius != null) {
                Table.nativeSetDouble(table.nativeTableRefPtr, columnInfo.radiusColKey, rowIndex, radius, false);
            }
            // A null list leaves the new row's list empty; otherwise items are appended in order
            // and null entries are kept as nulls, so [1.5, null, 2.0] stores three elements.
            RealmList<Double> coordinatesList = anchor.realmGet$coordinates();
            if (coordinatesList != null) {
                OsList osList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.coordinatesColKey);
                for (Double coordinatesItem : coordinatesList) {
                    if (coordinatesItem == null) {
                        osList.addNull();
                    } else {
                        osList.addDouble(coordinatesItem);
                    }
                }
            }
            // Both flags are written unconditionally, so their values always reach the row.
            Table.nativeSetBoolean(table.nativeTableRefPtr, columnInfo.isActiveColKey, rowIndex, anchor.realmGet$isActive(), false);
            Table.nativeSetBoolean(table.nativeTableRefPtr, columnInfo.isRemoteColKey, rowIndex, anchor.realmGet$isRemote(), false);
            String token = anchor.realmGet$token();
            if (token != null) {
                Table.nativeSetString(table.nativeTableRefPtr, columnInfo.tokenColKey, rowIndex, token, false);
            }
            Date createdAt = anchor.realmGet$createdAt();
            if (createdAt != null) {
                Table.nativeSetTimestamp(table.nativeTableRefPtr, columnInfo.createdAtColKey, rowIndex, createdAt.getTime(), false);
            }
            Date updatedAt = anchor.realmGet$updatedAt();
            if (updatedAt != null) {
                Table.nativeSetTimestamp(table.nativeTableRefPtr, columnInfo.updatedAtColKey, rowIndex, updatedAt.getTime(), false);
            }
            return rowIndex;
        }
        throw getMissingProxyClassException(aClass);
    }

    /**
     * Single-object insert-or-update is delegated to the generated proxy class for the resolved
     * model; the cache is passed through so repeated references inside one operation resolve to
     * the same row.
     */
    @Override
    public final long insertOrUpdate(Realm realm, RealmModel realmObject, HashMap cache) {
        @SuppressWarnings("unchecked") Class<? extends RealmModel> aClass = (Class<? extends RealmModel>) ((realmObject instanceof RealmObjectProxy) ? realmObject.getClass().getSuperclass() : realmObject.getClass());
        if (aClass.equals(AnchorPoint.class)) {
            return com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxy.insertOrUpdate(realm, (AnchorPoint) realmObject, cache);
        }
        if (aClass.equals(Anchor.class)) {
            return com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxy.insertOrUpdate(realm, (Anchor) realmObject, cache);
        }
        throw getMissingProxyClassException(aClass);
    }

    /**
     * Inserts or updates every object in the collection with one shared cache. The first object
     * decides the model class: it goes through the proxy's insertOrUpdate, and all the rest are
     * handled inline with that class's table and column keys fetched once. An empty collection
     * writes nothing.
     */
    @Override
    public final void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object;
        // The cache is sized to the collection so one entry per object fits without resizing.
        HashMap cache = new HashMap<>(objects.size());
        if (iterator.hasNext()) {
            //  re-use cache for performance
            object = iterator.next();
            @SuppressWarnings("unchecked") Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) (object instanceof RealmObjectProxy ?  object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(AnchorPoint.class)) {
                com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxy.insertOrUpdate(realm, (AnchorPoint) object, cache);
            } else if (clazz.equals(Anchor.class)) {
                com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxy.insertOrUpdate(realm, (Anchor) object, cache);
            } else {
                // An unknown first class aborts before anything else is written; objects after it
                // are never examined.
                throw getMissingProxyClassException(clazz);
            }
            // A single-element collection is finished after the delegated write above.
            if (iterator.hasNext()) {
                if (clazz.equals(AnchorPoint.class)) {
                    OsObjectSchemaInfo expectedObjectSchemaInfo = com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxy.expectedObjectSchemaInfo;
                    Table table = realm.getTable(AnchorPoint.class);
                    com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxy.AnchorPointColumnInfo columnInfo = (com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxy.AnchorPointColumnInfo) realm.schema.getColumnInfo(AnchorPoint.class);
                    long pkColumnKey = columnInfo.idColKey;
                    while (iterator.hasNext()) {
                        // Each later element is cast to the first element's class, so the
                        // collection must hold one model class; a different one throws
                        // ClassCastException here.
                        AnchorPoint point = (AnchorPoint) iterator.next();
                        // Duplicates are handled once: for a collection [a, b, b] the second b is
                        // skipped because the first b was cached with its row key.
                        if (cache.containsKey(point)) {
                            continue;
                        }
                        // A live proxy already in a Realm on the same file is not rewritten; its
                        // own row key is cached and the loop moves on.
                        if (point instanceof RealmObjectProxy && !RealmObject.isFrozen(point) && ((RealmObjectProxy) point).realmGet$proxyState().realm != null && ((RealmObjectProxy) point).realmGet$proxyState().realm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                            cache.put(point, ((RealmObjectProxy) point).realmGet$proxyState().row.getObjectKey());
                            continue;
                        }
                        UUID primaryKeyValue = point.realmGet$id();

                        long rowIndex;
                        if (primaryKeyValue == null) {
                            rowIndex = Table.nativeFindFirstNull(table.nativeTableRefPtr, pkColumnKey);
                        } else {
                            rowIndex = Table.nativeFindFirstUUID(table.nativeTableRefPtr, pkColumnKey, primaryKeyValue.toString());
                        }
                        // When no row has this key a new one is created with it, otherwise the
                        // found row is overwritten, which makes this insert-or-update rather than
                        // insert.
                        if (rowIndex == -1L) {
                            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                        }
                        cache.put(point, rowIndex);
                        UUID originId = point.realmGet$originId();
                        if (originId != null) {
                            Table.nativeSetUUID(table.nativeTableRefPtr, columnInfo.originIdColKey, rowIndex, originId.toString(), false);
                        } else {
                            // Unlike insert, a null value is written as null explicitly, so an
                            // update clears a stale value left from the previous version of the
                            // row.
                            Table.nativeSetNull(table.nativeTableRefPtr, columnInfo.originIdColKey, rowIndex, false);
                        }
                        UUID anchorId = point.realmGet$anchorId();
                        if (anchorId != null) {
                            Table.nativeSetUUID(table.nativeTableRefPtr, columnInfo.anchorIdColKey, rowIndex, anchorId.toString(), false);
                        } else {
                            Table.nativeSetNull(table.nativeTableRefPtr, columnInfo.anchorIdColKey, rowIndex, false);
                        }
                        // As in insert, the AnchorPoint latitude and longitude are written without
                        // a null branch.
                        Table.nativeSetDouble(table.nativeTableRefPtr, columnInfo.latitudeColKey, rowIndex, point.realmGet$latitude(), false);
                        Table.nativeSetDouble(table.nativeTableRefPtr, columnInfo.longitudeColKey, rowIndex, point.realmGet$longitude(), false);
                        Date createdAt = point.realmGet$createdAt();
                        if (createdAt != null) {
                            Table.nativeSetTimestamp(table.nativeTableRefPtr, columnInfo.createdAtColKey, rowIndex, createdAt.getTime(), false);
                        } else {
                            Table.nativeSetNull(table.nativeTableRefPtr, columnInfo.createdAtColKey, rowIndex, false);
                        }
                        Date updatedAt = point.realmGet$updatedAt();
                        if (updatedAt != null) {
                            Table.nativeSetTimestamp(table.nativeTableRefPtr, columnInfo.updatedAtColKey, rowIndex, updatedAt.getTime(), false);
                        } else {
                            Table.nativeSetNull(table.nativeTableRefPtr, columnInfo.updatedAtColKey, rowIndex, false);
                        }
                    }
                } else if (clazz.equals(Anchor.class)) {
                    OsObjectSchemaInfo expectedObjectSchemaInfo = com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxy.expectedObjectSchemaInfo;
                    Table table = realm.getTable(Anchor.class);
                    com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxy.AnchorColumnInfo columnInfo = (com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxy.AnchorColumnInfo) realm.schema.getColumnInfo(Anchor.class);
                    long pkColumnKey = columnInfo.idColKey;
                    while (iterator.hasNext()) {
                        Anchor anchor = (Anchor) iterator.next();
                        if (cache.containsKey(anchor)) {
                            continue;
                        }
                        if (anchor instanceof RealmObjectProxy && !RealmObject.isFrozen(anchor) && ((RealmObjectProxy) anchor).realmGet$proxyState().realm != null && ((RealmObjectProxy) anchor).realmGet$proxyState().realm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                            cache.put(anchor, ((RealmObjectProxy) anchor).realmGet$proxyState().row.getObjectKey());
                            continue;
                        }
                        UUID primaryKeyValue = anchor.realmGet$id();

                        long rowIndex;
                        if (primaryKeyValue == null) {
                            rowIndex = Table.nativeFindFirstNull(table.nativeTableRefPtr, pkColumnKey);
                        } else {
                            rowIndex = Table.nativeFindFirstUUID(table.nativeTableRefPtr, pkColumnKey, primaryKeyValue.toString());
                        }
                        if (rowIndex == -1L) {
                            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                        }
                        cache.put(anchor, rowIndex);
                        UUID originId = anchor.realmGet$originId();
                        if (originId != null) {
                            Table.nativeSetUUID(table.nativeTableRefPtr, columnInfo.originIdColKey, rowIndex, originId.toString(), false);
                        } else {
                            Table.nativeSetNull(table.nativeTableRefPtr, columnInfo.originIdColKey, rowIndex, false);
                        }
                        // Each nullable Anchor value is either written or set to null, so no
                        // column keeps its old value after an update.
                        Double latitude = anchor.realmGet$latitude();
                        if (latitude != null) {
                            Table.nativeSetDouble(table.nativeTableRefPtr, columnInfo.latitudeColKey, rowIndex, latitude, false);
                        } else {
                            Table.nativeSetNull(table.nativeTableRefPtr, columnInfo.latitudeColKey, rowIndex, false);
                        }
                        Double longitude = anchor.realmGet$longitude();
                        if (longitude != null) {
                            Table.nativeSetDouble(table.nativeTableRefPtr, columnInfo.longitudeColKey, rowIndex, longitude, false);
                        } else {
                            Table.nativeSetNull(table.nativeTableRefPtr, columnInfo.longitudeColKey, rowIndex, false);
                        }
                        Double radius = anchor.realmGet$radius();
                        if (radius != null) {
                            Table.nativeSetDouble(table.nativeTableRefPtr, columnInfo.radiusColKey, rowIndex, radius, false);
                        } else {
                            Table.nativeSetNull(table.nativeTableRefPtr, columnInfo.radiusColKey, rowIndex, false);
                        }
                        // The stored list is emptied before refilling so an update replaces it
                        // rather than appending; a null source list therefore leaves the row with
                        // an empty list.
                        OsList osList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.coordinatesColKey);
                        osList.removeAll();
                        RealmList<Double> coordinatesList = anchor.realmGet$coordinates();
                        if (coordinatesList != null) {
                            for (Double coordinatesItem : coordinatesList) {
                                if (coordinatesItem == null) {
                                    osList.addNull();
                                } else {
                                    osList.addDouble(coordinatesItem);
                                }
                            }
                        }
                        // The booleans are overwritten on every pass, like the other fields.
                        Table.nativeSetBoolean(table.nativeTableRefPtr, columnInfo.isActiveColKey, rowIndex, anchor.realmGet$isActive(), false);
                        Table.nativeSetBoolean(table.nativeTableRefPtr, columnInfo.isRemoteColKey, rowIndex, anchor.realmGet$isRemote(), false);
                        String token = anchor.realmGet$token();
                        if (token != null) {
                            Table.nativeSetString(table.nativeTableRefPtr, columnInfo.tokenColKey, rowIndex, token, false);
                        } else {
                            Table.nativeSetNull(table.nativeTableRefPtr, columnInfo.tokenColKey, rowIndex, false);
                        }
                        Date createdAt = anchor.realmGet$createdAt();
                        if (createdAt != null) {
                            Table.nativeSetTimestamp(table.nativeTableRefPtr, columnInfo.createdAtColKey, rowIndex, createdAt.getTime(), false);
                        } else {
                            Table.nativeSetNull(table.nativeTableRefPtr, columnInfo.createdAtColKey, rowIndex, false);
                        }
                        Date updatedAt = anchor.realmGet$updatedAt();
                        if (updatedAt != null) {
                            Table.nativeSetTimestamp(table.nativeTableRefPtr, columnInfo.updatedAtColKey, rowIndex, updatedAt.getTime(), false);
                        } else {
                            Table.nativeSetNull(table.nativeTableRefPtr, columnInfo.updatedAtColKey, rowIndex, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object. The class comes from getSuperclass, so
     * realmObject is expected to be a generated proxy. The cache maps each source to CacheData
     * holding the copy and the depth it was copied at, so an object met more than once yields the
     * same unmanaged instance.
     */
    @Override
    public final RealmModel createDetachedCopy(RealmModel realmObject, HashMap cache) {
        @SuppressWarnings("unchecked")
        Class<? extends RealmModel> superclass = (Class<? extends RealmModel>) realmObject.getClass().getSuperclass();

        if (superclass.equals(AnchorPoint.class)) {
            com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxyInterface realmSource = (AnchorPoint) realmObject;
            OsObjectSchemaInfo expectedObjectSchemaInfo = com_fenletix_logbook_feature_anchor_alarm_realm_AnchorPointRealmProxy.expectedObjectSchemaInfo;
            RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmSource);
            AnchorPoint unmanagedObject;
            // First visit: a fresh unmanaged instance is created and cached before its fields are
            // filled.
            if (cachedObject == null) {
                unmanagedObject = new AnchorPoint();
                cache.put(realmSource, new RealmObjectProxy.CacheData<>(unmanagedObject));
            } else {
                unmanagedObject = (AnchorPoint) cachedObject.object;
                // A cached copy already made at depth 0 or less is complete and returned as it is;
                // otherwise its depth is lowered to 0 and its fields are filled again below.
                if (cachedObject.minDepth <= 0) {
                    return superclass.cast(unmanagedObject);
                }
                cachedObject.minDepth = 0;
            }
            Realm objectRealm = (Realm) ((RealmObjectProxy) realmSource).realmGet$proxyState().realm;
            // Every AnchorPoint field is copied value by value through the proxy accessors.
            unmanagedObject.realmSet$id(realmSource.realmGet$id());
            unmanagedObject.realmSet$originId(realmSource.realmGet$originId());
            unmanagedObject.realmSet$anchorId(realmSource.realmGet$anchorId());
            unmanagedObject.realmSet$latitude(realmSource.realmGet$latitude());
            unmanagedObject.realmSet$longitude(realmSource.realmGet$longitude());
            unmanagedObject.realmSet$createdAt(realmSource.realmGet$createdAt());
            unmanagedObject.realmSet$updatedAt(realmSource.realmGet$updatedAt());
            return superclass.cast(unmanagedObject);
        }
        if (superclass.equals(Anchor.class)) {
            com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxyInterface realmSource = (Anchor) realmObject;
            OsObjectSchemaInfo expectedObjectSchemaInfo = com_fenletix_logbook_feature_anchor_alarm_realm_AnchorRealmProxy.expectedObjectSchemaInfo;
            RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(realmSource);
            Anchor unmanagedObject;
            if (cachedObject == null) {
                unmanagedObject = new Anchor();
                cache.put(realmSource, new RealmObjectProxy.CacheData<>(unmanagedObject));
            } else {
                unmanagedObject = (Anchor) cachedObject.object;
                if (cachedObject.minDepth <= 0) {
                    return superclass.cast(unmanagedObject);
                }
                cachedObject.minDepth = 0;
            }
            Realm objectRealm = (Realm) ((RealmObjectProxy) realmSource).realmGet$proxyState().realm;
            unmanagedObject.realmSet$id(realmSource.realmGet$id());
            unmanagedObject.realmSet$originId(realmSource.realmGet$originId());
            unmanagedObject.realmSet$latitude(realmSource.realmGet$latitude());
            unmanagedObject.realmSet$longitude(realmSource.realmGet$longitude());
            unmanagedObject.realmSet$radius(realmSource.realmGet$radius());
            // The coordinates get a new unmanaged RealmList filled with the source's values, so
            // the detached copy does not share the managed list.
            unmanagedObject.realmSet$coordinates(new RealmList<Double>());
            unmanagedObject.realmGet$coordinates().addAll(realmSource.realmGet$coordinates());
            unmanagedObject.realmSet$isActive(realmSource.realmGet$isActive());
            unmanagedObject.realmSet$isRemote(realmSource.realmGet$isRemote());
            unmanagedObject.realmSet$token(realmSource.realmGet$token());
            unmanagedObject.realmSet$createdAt(realmSource.realmGet$createdAt());
            unmanagedObject.realmSet$updatedAt(realmSource.realmGet$updatedAt());
            return superclass.cast(unmanagedObject);
        }
        // An unmanaged model instance lands here, since its superclass is not one of the two
        // models.
        throw getMissingProxyClassException(superclass);
    }

    /**
     * Neither model is embedded; both are top-level objects with their own primary key, and any
     * other class throws.
     */
    @Override
    public final <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        if (clazz.equals(AnchorPoint.class)) {
            return false;
        }
        if (clazz.equals(Anchor.class)) {
            return false;
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Always throws for these two models because neither is embedded; the check uses the
     * destination's superclass, so managedDestObject must be a proxy.
     */
    @Override
    public final void updateEmbeddedObject(Realm realm, RealmModel unmanagedSrcObject, RealmModel managedDestObject, HashMap cache, Set flags) {
        @SuppressWarnings("unchecked") Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) managedDestObject.getClass().getSuperclass();
        if (clazz.equals(AnchorPoint.class)) {
            throw getNotEmbeddedClassException("com.fenletix.logbook.feature.anchor_alarm.realm.AnchorPoint");
        }
        if (clazz.equals(Anchor.class)) {
            throw getNotEmbeddedClassException("com.fenletix.logbook.feature.anchor_alarm.realm.Anchor");
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns true unconditionally.
     */
    @Override
    public final boolean transformerApplied() {
        return true;
    }
}
