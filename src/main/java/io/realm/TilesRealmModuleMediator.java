/*
 * Routes Realm persistence operations for the four model classes MapServer, MapOverlay, MapFile
 * and ApiKey, each keyed by a UUID id primary key. Every entry point first resolves the model
 * class, taking the superclass when the object is a managed proxy. It then branches on equality
 * with the four classes and throws getMissingProxyClassException for anything else. Writes go
 * either to the per-type proxy classes or straight to native table setters that use column keys
 * from the Realm schema, while copies build managed proxies through OsObjectBuilder. Within one
 * operation, a caller-supplied HashMap cache links each source object to its row key, managed
 * proxy or detached copy, and proxies are built only while the per-thread object context is set,
 * which is cleared right after.
 */
package io.realm;

import com.fenletix.android.persistence.Entity;
import com.fenletix.logbook.feature.tiles.realm.ApiKey;
import com.fenletix.logbook.feature.tiles.realm.MapFile;
import com.fenletix.logbook.feature.tiles.realm.MapOverlay;
import com.fenletix.logbook.feature.tiles.realm.MapServer;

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
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

@RealmModule
@SuppressWarnings("all")
class TilesRealmModuleMediator extends RealmProxyMediator {

    /**
     * Shared, read-only set of the four model classes this mediator handles. getModelClasses
     * returns this same instance, and because it is wrapped by Collections.unmodifiableSet, any
     * attempt to add or remove a class throws UnsupportedOperationException.
     */
    public static final Set<Class<? extends RealmModel>> MODEL_CLASSES;

    static {
        // Filled once during class initialisation with exactly four entries, which matches the
        // initial capacity. Being a HashSet, its iteration order is not guaranteed to follow the
        // order of the add calls below.
        final Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(4);
        modelClasses.add(com.fenletix.logbook.feature.tiles.realm.MapServer.class);
        modelClasses.add(com.fenletix.logbook.feature.tiles.realm.MapOverlay.class);
        modelClasses.add(com.fenletix.logbook.feature.tiles.realm.MapFile.class);
        modelClasses.add(com.fenletix.logbook.feature.tiles.realm.ApiKey.class);
        // The set is wrapped only after all four adds, so the set published through MODEL_CLASSES
        // is already complete when any other code reads it.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * No-argument constructor. Everything a call needs arrives through its parameters, so an
     * instance holds nothing between calls.
     */
    public TilesRealmModuleMediator() {
    }

    /**
     * Bulk upsert. An empty collection returns without touching the Realm. The first element goes
     * through its proxy class's insertOrUpdate together with the shared cache. Each later element
     * is written inline, reusing one table handle and one column-key lookup for the whole batch
     * instead of resolving them per object.
     */
    @Override
    public final void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Identity cache for this batch, sized to the collection. It maps each handled object to
        // its row key, so a repeated element is written once. It is also handed to the proxy call
        // for the first element, so both paths share one map.
        HashMap<RealmModel, Long> cache = new HashMap<>(objects.size());
        if (iterator.hasNext()) {// The first object decides the table used for all remaining objects.
            object = iterator.next();
            // A managed object is an instance of its proxy class, which subclasses the model, so
            // the superclass is taken. For example, a managed MapServer resolves to
            // MapServer.class, just as an unmanaged MapServer does through getClass().
            Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) ((object instanceof RealmObjectProxy)
                    ? object.getClass().getSuperclass()
                    : object.getClass());
            if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapServer.class)) {
                // Delegating with the same cache map lets the proxy call and the inline loop below
                // share one record of handled objects for the whole collection.
                com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxy.insertOrUpdate(realm, (com.fenletix.logbook.feature.tiles.realm.MapServer) object, cache);
            } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapOverlay.class)) {
                com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxy.insertOrUpdate(realm, (com.fenletix.logbook.feature.tiles.realm.MapOverlay) object, cache);
            } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapFile.class)) {
                com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxy.insertOrUpdate(realm, (com.fenletix.logbook.feature.tiles.realm.MapFile) object, cache);
            } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.ApiKey.class)) {
                com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxy.insertOrUpdate(realm, (com.fenletix.logbook.feature.tiles.realm.ApiKey) object, cache);
            } else {
                // Reached when the first element is none of the four model classes. The exception
                // is thrown before any element of the collection is written.
                throw getMissingProxyClassException(clazz);
            }
            // Entered only when more than one element exists. For a one-element collection, the
            // work ended with the proxy call above.
            if (iterator.hasNext()) {
                if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapServer.class)) {
                    OsObjectSchemaInfo schemaInfo = com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxy.expectedObjectSchemaInfo;
                    // The table and its native pointer are fetched once for the whole loop, so
                    // each later element costs only a primary-key lookup plus the static native
                    // setters.
                    Table table = realm.getTable(com.fenletix.logbook.feature.tiles.realm.MapServer.class);
                    long tableNativePtr = table.getNativePtr();
                    // Column keys are read from the schema of the Realm being written, and every
                    // native setter below addresses its column through one of these keys.
                    com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxy.MapServerColumnInfo columnInfo = (com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxy.MapServerColumnInfo) realm.getSchema().getColumnInfo(com.fenletix.logbook.feature.tiles.realm.MapServer.class);
                    long pkColumnIndex = columnInfo.idColKey;
                    while (iterator.hasNext()) {
                        // Every later element is cast to the first element's model class. The
                        // batch therefore expects a collection of one model type, and an element
                        // of another type fails this cast.
                        object = (com.fenletix.logbook.feature.tiles.realm.MapServer) iterator.next();
                        // An element already in the cache, such as the first element appearing
                        // again later in the collection, is skipped so that its row is written
                        // only once per batch.
                        if (cache.containsKey(object)) {
                            continue;
                        }
                        // A live (not frozen) managed object whose Realm has the same path as the
                        // target already is that row. Only its object key is recorded, and nothing
                        // is rewritten. Frozen objects and objects from a Realm at another path
                        // fall through and are copied by value.
                        if ((object instanceof RealmObjectProxy) && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                            cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                            continue;
                        }
                        // Upsert lookup by primary key. A null id searches for the row whose key
                        // is null; otherwise the UUID is matched by its string form. When nothing
                        // matches, a row is created with that key. An id absent from the table
                        // yields a new row, while an id already present reuses that row, and every
                        // column below overwrites it.
                        long rowIndex = Table.NO_MATCH;
                        Object primaryKeyValue = ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$id();
                        if (primaryKeyValue == null) {
                            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                        } else {
                            // UUID keys are passed to the native search in their string form, so a
                            // row is found only when it holds exactly that UUID in the id column.
                            rowIndex = Table.nativeFindFirstUUID(tableNativePtr, pkColumnIndex, ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$id().toString());
                        }
                        if (rowIndex == Table.NO_MATCH) {
                            // Row creation sets the primary key at once. All other columns are
                            // filled by the setters that follow, so they end up holding the
                            // incoming values whether the row is new or old.
                            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$id());
                        }
                        // The row key is cached before the columns are filled, which marks the
                        // element as handled for any later duplicate in the same collection.
                        cache.put(object, rowIndex);
                        // Nullable columns get an explicit null when the field is null, because
                        // the row may already exist. An existing row whose originId was set ends
                        // up with null in that column when the incoming object has none.
                        UUID realmGet$originId = ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$originId();
                        if (realmGet$originId != null) {
                            Table.nativeSetUUID(tableNativePtr, columnInfo.originIdColKey, rowIndex, realmGet$originId.toString(), false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.originIdColKey, rowIndex, false);
                        }
                        // name follows the same nullable rule: stored as given when present, or
                        // set to null so an old name on an existing row does not survive the
                        // upsert.
                        String realmGet$name = ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$name();
                        if (realmGet$name != null) {
                            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, rowIndex, false);
                        }
                        String realmGet$url = ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$url();
                        if (realmGet$url != null) {
                            Table.nativeSetString(tableNativePtr, columnInfo.urlColKey, rowIndex, realmGet$url, false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.urlColKey, rowIndex, false);
                        }
                        // Primitive int fields cannot be null, so they are always written, widened
                        // to long for the native setter. order, zoomMin and zoomMax all follow
                        // this rule.
                        Table.nativeSetLong(tableNativePtr, columnInfo.orderColKey, rowIndex, ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$order(), false);
                        // _type is a nullable string stored exactly as the object holds it; this
                        // method does no check on its content.
                        String realmGet$_type = ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$_type();
                        if (realmGet$_type != null) {
                            Table.nativeSetString(tableNativePtr, columnInfo._typeColKey, rowIndex, realmGet$_type, false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo._typeColKey, rowIndex, false);
                        }
                        // zoomMin and zoomMax are written as two independent values, with no range
                        // check in this method, so the stored pair is whatever the object holds.
                        Table.nativeSetLong(tableNativePtr, columnInfo.zoomMinColKey, rowIndex, ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$zoomMin(), false);
                        Table.nativeSetLong(tableNativePtr, columnInfo.zoomMaxColKey, rowIndex, ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$zoomMax(), false);
                        // Boolean flags are primitives as well and are written on every pass,
                        // overwriting whatever the existing row held.
                        Table.nativeSetBoolean(tableNativePtr, columnInfo.displayedColKey, rowIndex, ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$displayed(), false);
                        Table.nativeSetBoolean(tableNativePtr, columnInfo.systemColKey, rowIndex, ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$system(), false);
                        Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadableColKey, rowIndex, ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$downloadable(), false);
                        // downloadUrl, _mirrors, retina and attribution are nullable strings
                        // handled the same way: each is stored as given, or nulled on an existing
                        // row when the incoming value is absent.
                        String realmGet$downloadUrl = ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$downloadUrl();
                        if (realmGet$downloadUrl != null) {
                            Table.nativeSetString(tableNativePtr, columnInfo.downloadUrlColKey, rowIndex, realmGet$downloadUrl, false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.downloadUrlColKey, rowIndex, false);
                        }
                        String realmGet$_mirrors = ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$_mirrors();
                        if (realmGet$_mirrors != null) {
                            Table.nativeSetString(tableNativePtr, columnInfo._mirrorsColKey, rowIndex, realmGet$_mirrors, false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo._mirrorsColKey, rowIndex, false);
                        }
                        String realmGet$retina = ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$retina();
                        if (realmGet$retina != null) {
                            Table.nativeSetString(tableNativePtr, columnInfo.retinaColKey, rowIndex, realmGet$retina, false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.retinaColKey, rowIndex, false);
                        }
                        String realmGet$attribution = ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$attribution();
                        if (realmGet$attribution != null) {
                            Table.nativeSetString(tableNativePtr, columnInfo.attributionColKey, rowIndex, realmGet$attribution, false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.attributionColKey, rowIndex, false);
                        }
                        // Dates are stored as the millisecond value from getTime(). A Date 1500 ms
                        // after the epoch is written as timestamp 1500, and a null date clears the
                        // column.
                        java.util.Date realmGet$synchronizedAt = ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$synchronizedAt();
                        if (realmGet$synchronizedAt != null) {
                            Table.nativeSetTimestamp(tableNativePtr, columnInfo.synchronizedAtColKey, rowIndex, realmGet$synchronizedAt.getTime(), false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.synchronizedAtColKey, rowIndex, false);
                        }
                        java.util.Date realmGet$createdAt = ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$createdAt();
                        if (realmGet$createdAt != null) {
                            Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt.getTime(), false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.createdAtColKey, rowIndex, false);
                        }
                        java.util.Date realmGet$updatedAt = ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$updatedAt();
                        if (realmGet$updatedAt != null) {
                            Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt.getTime(), false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, false);
                        }
                        java.util.Date realmGet$deletedAt = ((com.fenletix.logbook.feature.tiles.realm.MapServer) object).realmGet$deletedAt();
                        if (realmGet$deletedAt != null) {
                            Table.nativeSetTimestamp(tableNativePtr, columnInfo.deletedAtColKey, rowIndex, realmGet$deletedAt.getTime(), false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.deletedAtColKey, rowIndex, false);
                        }
                    }
                } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapOverlay.class)) {
                    // MapOverlay branch: the same batch flow as the MapServer branch, bound to the
                    // MapOverlay table and its column keys. Only the set of columns written per
                    // element differs.
                    OsObjectSchemaInfo schemaInfo = com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxy.expectedObjectSchemaInfo;
                    Table table = realm.getTable(com.fenletix.logbook.feature.tiles.realm.MapOverlay.class);
                    long tableNativePtr = table.getNativePtr();
                    com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxy.MapOverlayColumnInfo columnInfo = (com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxy.MapOverlayColumnInfo) realm.getSchema().getColumnInfo(com.fenletix.logbook.feature.tiles.realm.MapOverlay.class);
                    long pkColumnIndex = columnInfo.idColKey;
                    while (iterator.hasNext()) {
                        // The cast to MapOverlay relies on every remaining element sharing the
                        // first element's class.
                        object = (com.fenletix.logbook.feature.tiles.realm.MapOverlay) iterator.next();
                        if (cache.containsKey(object)) {
                            continue;
                        }
                        // Same-path shortcut as above: a live managed overlay from this Realm
                        // keeps its row and only has its key recorded.
                        if ((object instanceof RealmObjectProxy) && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                            cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                            continue;
                        }
                        long rowIndex = Table.NO_MATCH;
                        Object primaryKeyValue = ((com.fenletix.logbook.feature.tiles.realm.MapOverlay) object).realmGet$id();
                        // Null and UUID primary keys are looked up exactly as in the MapServer
                        // branch, and a row is created when none matches.
                        if (primaryKeyValue == null) {
                            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                        } else {
                            rowIndex = Table.nativeFindFirstUUID(tableNativePtr, pkColumnIndex, ((com.fenletix.logbook.feature.tiles.realm.MapOverlay) object).realmGet$id().toString());
                        }
                        if (rowIndex == Table.NO_MATCH) {
                            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com.fenletix.logbook.feature.tiles.realm.MapOverlay) object).realmGet$id());
                        }
                        cache.put(object, rowIndex);
                        UUID realmGet$originId = ((com.fenletix.logbook.feature.tiles.realm.MapOverlay) object).realmGet$originId();
                        if (realmGet$originId != null) {
                            Table.nativeSetUUID(tableNativePtr, columnInfo.originIdColKey, rowIndex, realmGet$originId.toString(), false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.originIdColKey, rowIndex, false);
                        }
                        String realmGet$name = ((com.fenletix.logbook.feature.tiles.realm.MapOverlay) object).realmGet$name();
                        if (realmGet$name != null) {
                            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, rowIndex, false);
                        }
                        // The four bounds are boxed Double values, so each may be null. A non-null
                        // value is unboxed for nativeSetDouble, and a null clears that bound on an
                        // existing row.
                        Double realmGet$south = ((com.fenletix.logbook.feature.tiles.realm.MapOverlay) object).realmGet$south();
                        if (realmGet$south != null) {
                            Table.nativeSetDouble(tableNativePtr, columnInfo.southColKey, rowIndex, realmGet$south, false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.southColKey, rowIndex, false);
                        }
                        Double realmGet$west = ((com.fenletix.logbook.feature.tiles.realm.MapOverlay) object).realmGet$west();
                        if (realmGet$west != null) {
                            Table.nativeSetDouble(tableNativePtr, columnInfo.westColKey, rowIndex, realmGet$west, false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.westColKey, rowIndex, false);
                        }
                        Double realmGet$north = ((com.fenletix.logbook.feature.tiles.realm.MapOverlay) object).realmGet$north();
                        if (realmGet$north != null) {
                            Table.nativeSetDouble(tableNativePtr, columnInfo.northColKey, rowIndex, realmGet$north, false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.northColKey, rowIndex, false);
                        }
                        Double realmGet$east = ((com.fenletix.logbook.feature.tiles.realm.MapOverlay) object).realmGet$east();
                        if (realmGet$east != null) {
                            Table.nativeSetDouble(tableNativePtr, columnInfo.eastColKey, rowIndex, realmGet$east, false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.eastColKey, rowIndex, false);
                        }
                        // displayed is a primitive boolean and is always written.
                        Table.nativeSetBoolean(tableNativePtr, columnInfo.displayedColKey, rowIndex, ((com.fenletix.logbook.feature.tiles.realm.MapOverlay) object).realmGet$displayed(), false);
                        // The overlay carries all four timestamps, each converted with getTime()
                        // or nulled when absent.
                        java.util.Date realmGet$synchronizedAt = ((com.fenletix.logbook.feature.tiles.realm.MapOverlay) object).realmGet$synchronizedAt();
                        if (realmGet$synchronizedAt != null) {
                            Table.nativeSetTimestamp(tableNativePtr, columnInfo.synchronizedAtColKey, rowIndex, realmGet$synchronizedAt.getTime(), false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.synchronizedAtColKey, rowIndex, false);
                        }
                        java.util.Date realmGet$createdAt = ((com.fenletix.logbook.feature.tiles.realm.MapOverlay) object).realmGet$createdAt();
                        if (realmGet$createdAt != null) {
                            Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt.getTime(), false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.createdAtColKey, rowIndex, false);
                        }
                        java.util.Date realmGet$updatedAt = ((com.fenletix.logbook.feature.tiles.realm.MapOverlay) object).realmGet$updatedAt();
                        if (realmGet$updatedAt != null) {
                            Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt.getTime(), false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, false);
                        }
                        java.util.Date realmGet$deletedAt = ((com.fenletix.logbook.feature.tiles.realm.MapOverlay) object).realmGet$deletedAt();
                        if (realmGet$deletedAt != null) {
                            Table.nativeSetTimestamp(tableNativePtr, columnInfo.deletedAtColKey, rowIndex, realmGet$deletedAt.getTime(), false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.deletedAtColKey, rowIndex, false);
                        }
                    }
                } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapFile.class)) {
                    // MapFile branch: the same flow with fewer columns. No synchronizedAt or
                    // deletedAt timestamps are written for this type.
                    OsObjectSchemaInfo schemaInfo = com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxy.expectedObjectSchemaInfo;
                    Table table = realm.getTable(com.fenletix.logbook.feature.tiles.realm.MapFile.class);
                    long tableNativePtr = table.getNativePtr();
                    com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxy.MapFileColumnInfo columnInfo = (com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxy.MapFileColumnInfo) realm.getSchema().getColumnInfo(com.fenletix.logbook.feature.tiles.realm.MapFile.class);
                    long pkColumnIndex = columnInfo.idColKey;
                    while (iterator.hasNext()) {
                        object = (com.fenletix.logbook.feature.tiles.realm.MapFile) iterator.next();
                        if (cache.containsKey(object)) {
                            continue;
                        }
                        // A live managed MapFile from a Realm at the same path is recorded by its
                        // object key and left untouched.
                        if ((object instanceof RealmObjectProxy) && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                            cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                            continue;
                        }
                        long rowIndex = Table.NO_MATCH;
                        Object primaryKeyValue = ((com.fenletix.logbook.feature.tiles.realm.MapFile) object).realmGet$id();
                        if (primaryKeyValue == null) {
                            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                        } else {
                            rowIndex = Table.nativeFindFirstUUID(tableNativePtr, pkColumnIndex, ((com.fenletix.logbook.feature.tiles.realm.MapFile) object).realmGet$id().toString());
                        }
                        if (rowIndex == Table.NO_MATCH) {
                            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com.fenletix.logbook.feature.tiles.realm.MapFile) object).realmGet$id());
                        }
                        cache.put(object, rowIndex);
                        UUID realmGet$originId = ((com.fenletix.logbook.feature.tiles.realm.MapFile) object).realmGet$originId();
                        if (realmGet$originId != null) {
                            Table.nativeSetUUID(tableNativePtr, columnInfo.originIdColKey, rowIndex, realmGet$originId.toString(), false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.originIdColKey, rowIndex, false);
                        }
                        String realmGet$name = ((com.fenletix.logbook.feature.tiles.realm.MapFile) object).realmGet$name();
                        if (realmGet$name != null) {
                            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, rowIndex, false);
                        }
                        // file is a plain nullable string column, written as given or cleared when
                        // absent.
                        String realmGet$file = ((com.fenletix.logbook.feature.tiles.realm.MapFile) object).realmGet$file();
                        if (realmGet$file != null) {
                            Table.nativeSetString(tableNativePtr, columnInfo.fileColKey, rowIndex, realmGet$file, false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.fileColKey, rowIndex, false);
                        }
                        Table.nativeSetBoolean(tableNativePtr, columnInfo.displayedColKey, rowIndex, ((com.fenletix.logbook.feature.tiles.realm.MapFile) object).realmGet$displayed(), false);
                        String realmGet$attribution = ((com.fenletix.logbook.feature.tiles.realm.MapFile) object).realmGet$attribution();
                        if (realmGet$attribution != null) {
                            Table.nativeSetString(tableNativePtr, columnInfo.attributionColKey, rowIndex, realmGet$attribution, false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.attributionColKey, rowIndex, false);
                        }
                        // Only the createdAt and updatedAt timestamps exist in this branch; both
                        // are converted with getTime() like the other types.
                        java.util.Date realmGet$createdAt = ((com.fenletix.logbook.feature.tiles.realm.MapFile) object).realmGet$createdAt();
                        if (realmGet$createdAt != null) {
                            Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt.getTime(), false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.createdAtColKey, rowIndex, false);
                        }
                        java.util.Date realmGet$updatedAt = ((com.fenletix.logbook.feature.tiles.realm.MapFile) object).realmGet$updatedAt();
                        if (realmGet$updatedAt != null) {
                            Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt.getTime(), false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, false);
                        }
                    }
                } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.ApiKey.class)) {
                    // ApiKey branch: the same flow, writing originId, name, key and four
                    // timestamps after the id lookup.
                    OsObjectSchemaInfo schemaInfo = com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxy.expectedObjectSchemaInfo;
                    Table table = realm.getTable(com.fenletix.logbook.feature.tiles.realm.ApiKey.class);
                    long tableNativePtr = table.getNativePtr();
                    com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxy.ApiKeyColumnInfo columnInfo = (com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxy.ApiKeyColumnInfo) realm.getSchema().getColumnInfo(com.fenletix.logbook.feature.tiles.realm.ApiKey.class);
                    long pkColumnIndex = columnInfo.idColKey;
                    while (iterator.hasNext()) {
                        object = (com.fenletix.logbook.feature.tiles.realm.ApiKey) iterator.next();
                        if (cache.containsKey(object)) {
                            continue;
                        }
                        // A live managed ApiKey from a Realm at the same path is recorded by its
                        // object key and not rewritten.
                        if ((object instanceof RealmObjectProxy) && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                            cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                            continue;
                        }
                        long rowIndex = Table.NO_MATCH;
                        Object primaryKeyValue = ((com.fenletix.logbook.feature.tiles.realm.ApiKey) object).realmGet$id();
                        if (primaryKeyValue == null) {
                            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                        } else {
                            rowIndex = Table.nativeFindFirstUUID(tableNativePtr, pkColumnIndex, ((com.fenletix.logbook.feature.tiles.realm.ApiKey) object).realmGet$id().toString());
                        }
                        if (rowIndex == Table.NO_MATCH) {
                            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com.fenletix.logbook.feature.tiles.realm.ApiKey) object).realmGet$id());
                        }
                        cache.put(object, rowIndex);
                        UUID realmGet$originId = ((com.fenletix.logbook.feature.tiles.realm.ApiKey) object).realmGet$originId();
                        if (realmGet$originId != null) {
                            Table.nativeSetUUID(tableNativePtr, columnInfo.originIdColKey, rowIndex, realmGet$originId.toString(), false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.originIdColKey, rowIndex, false);
                        }
                        String realmGet$name = ((com.fenletix.logbook.feature.tiles.realm.ApiKey) object).realmGet$name();
                        if (realmGet$name != null) {
                            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, rowIndex, false);
                        }
                        // The key string is stored exactly as the object holds it. A null clears
                        // the column of an existing row.
                        String realmGet$key = ((com.fenletix.logbook.feature.tiles.realm.ApiKey) object).realmGet$key();
                        if (realmGet$key != null) {
                            Table.nativeSetString(tableNativePtr, columnInfo.keyColKey, rowIndex, realmGet$key, false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.keyColKey, rowIndex, false);
                        }
                        java.util.Date realmGet$synchronizedAt = ((com.fenletix.logbook.feature.tiles.realm.ApiKey) object).realmGet$synchronizedAt();
                        if (realmGet$synchronizedAt != null) {
                            Table.nativeSetTimestamp(tableNativePtr, columnInfo.synchronizedAtColKey, rowIndex, realmGet$synchronizedAt.getTime(), false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.synchronizedAtColKey, rowIndex, false);
                        }
                        java.util.Date realmGet$createdAt = ((com.fenletix.logbook.feature.tiles.realm.ApiKey) object).realmGet$createdAt();
                        if (realmGet$createdAt != null) {
                            Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdAtColKey, rowIndex, realmGet$createdAt.getTime(), false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.createdAtColKey, rowIndex, false);
                        }
                        java.util.Date realmGet$updatedAt = ((com.fenletix.logbook.feature.tiles.realm.ApiKey) object).realmGet$updatedAt();
                        if (realmGet$updatedAt != null) {
                            Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, realmGet$updatedAt.getTime(), false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, false);
                        }
                        java.util.Date realmGet$deletedAt = ((com.fenletix.logbook.feature.tiles.realm.ApiKey) object).realmGet$deletedAt();
                        if (realmGet$deletedAt != null) {
                            Table.nativeSetTimestamp(tableNativePtr, columnInfo.deletedAtColKey, rowIndex, realmGet$deletedAt.getTime(), false);
                        } else {
                            Table.nativeSetNull(tableNativePtr, columnInfo.deletedAtColKey, rowIndex, false);
                        }
                    }
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Single-object upsert. It resolves the model class and hands the object and the caller's
     * cache to the matching proxy's insertOrUpdate, then returns the row key that call yields. An
     * unknown class throws before anything is written.
     */
    @Override
    public final long insertOrUpdate(Realm realm, RealmModel object, HashMap cache) {
        Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) ((object instanceof RealmObjectProxy)
                ? object.getClass().getSuperclass()
                : object.getClass());

        if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapServer.class)) {
            return com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxy.insertOrUpdate(realm, (com.fenletix.logbook.feature.tiles.realm.MapServer) object, cache);
        } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapOverlay.class)) {
            return com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxy.insertOrUpdate(realm, (com.fenletix.logbook.feature.tiles.realm.MapOverlay) object, cache);
        } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapFile.class)) {
            return com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxy.insertOrUpdate(realm, (com.fenletix.logbook.feature.tiles.realm.MapFile) object, cache);
        } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.ApiKey.class)) {
            return com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxy.insertOrUpdate(realm, (com.fenletix.logbook.feature.tiles.realm.ApiKey) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Insert without update. Each branch writes one new row inline and returns its key. Unlike
     * insertOrUpdate, an existing primary key leads to a duplicate-key exception instead of being
     * overwritten, and null fields are left unset because the row is brand new.
     */
    @Override
    public final long insert(Realm realm, Entity object, HashMap cache) {
        Class clazz = (object instanceof RealmObjectProxy)
                ? object.getClass().getSuperclass()
                : object.getClass();

        if (clazz.equals(MapServer.class)) {
            MapServer server = (MapServer) object;
            OsObjectSchemaInfo schemaInfo = com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxy.expectedObjectSchemaInfo;
            // A live managed object already stored in a Realm at the same path returns its
            // existing object key at once. No cache entry is added and no column is touched.
            // Frozen or foreign objects continue to the copy below.
            if (server instanceof RealmObjectProxy && !RealmObject.isFrozen(server)) {
                RealmObjectProxy proxyObject = (RealmObjectProxy) server;
                if (proxyObject.realmGet$proxyState().getRealm$realm() != null && proxyObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    return proxyObject.realmGet$proxyState().getRow$realm().getObjectKey();
                }
            }
            Table table = realm.getTable(MapServer.class);
            long tableNativePtr = table.getNativePtr();
            // The column keys come from this Realm's schema and address every native setter in
            // this branch.
            com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxy.MapServerColumnInfo columnInfo = (com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxy.MapServerColumnInfo) realm.getSchema().getColumnInfo(MapServer.class);
            long pkColumnIndex = columnInfo.idColKey;
            UUID primaryKeyValue = server.realmGet$id();
            // Looks up the key first. A null id matches the row whose key is null; a non-null id
            // matches by its UUID string.
            long existingRow = primaryKeyValue == null
                    ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex)
                    : Table.nativeFindFirstUUID(tableNativePtr, pkColumnIndex, primaryKeyValue.toString());
            // Any match aborts the insert. Inserting a MapServer whose id is already in the table
            // throws and leaves that row unchanged, whereas insertOrUpdate would rewrite it.
            if (existingRow != Table.NO_MATCH) {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            // Creates the row with the id, possibly null, already set as its key, and returns the
            // row key that the column writes below use.
            long rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            // Caches the new row key under the source object, so callers sharing this cache can
            // map the object to its row.
            cache.put(server, rowIndex);
            UUID originId = server.realmGet$originId();
            // Null-valued fields are skipped rather than written as null. Since the row was just
            // created, there is no earlier value to clear.
            if (originId != null) {
                Table.nativeSetUUID(tableNativePtr, columnInfo.originIdColKey, rowIndex, originId.toString(), false);
            }
            String name = server.realmGet$name();
            if (name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, name, false);
            }
            String url = server.realmGet$url();
            if (url != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.urlColKey, rowIndex, url, false);
            }
            // order, zoomMin, zoomMax and the three boolean flags are primitives, so they are
            // written unconditionally.
            Table.nativeSetLong(tableNativePtr, columnInfo.orderColKey, rowIndex, server.realmGet$order(), false);
            String type = server.realmGet$_type();
            if (type != null) {
                Table.nativeSetString(tableNativePtr, columnInfo._typeColKey, rowIndex, type, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.zoomMinColKey, rowIndex, server.realmGet$zoomMin(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.zoomMaxColKey, rowIndex, server.realmGet$zoomMax(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.displayedColKey, rowIndex, server.realmGet$displayed(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.systemColKey, rowIndex, server.realmGet$system(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.downloadableColKey, rowIndex, server.realmGet$downloadable(), false);
            String downloadUrl = server.realmGet$downloadUrl();
            if (downloadUrl != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.downloadUrlColKey, rowIndex, downloadUrl, false);
            }
            String mirrors = server.realmGet$_mirrors();
            if (mirrors != null) {
                Table.nativeSetString(tableNativePtr, columnInfo._mirrorsColKey, rowIndex, mirrors, false);
            }
            String retina = server.realmGet$retina();
            if (retina != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.retinaColKey, rowIndex, retina, false);
            }
            String attribution = server.realmGet$attribution();
            if (attribution != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.attributionColKey, rowIndex, attribution, false);
            }
            // Each non-null Date is stored as epoch milliseconds from getTime(); null dates leave
            // the new row's column unset.
            Date synchronizedAt = server.realmGet$synchronizedAt();
            if (synchronizedAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.synchronizedAtColKey, rowIndex, synchronizedAt.getTime(), false);
            }
            Date createdAt = server.realmGet$createdAt();
            if (createdAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdAtColKey, rowIndex, createdAt.getTime(), false);
            }
            Date updatedAt = server.realmGet$updatedAt();
            if (updatedAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, updatedAt.getTime(), false);
            }
            Date deletedAt = server.realmGet$deletedAt();
            if (deletedAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.deletedAtColKey, rowIndex, deletedAt.getTime(), false);
            }
            // Returns the key of the newly created MapServer row, the same value that was cached
            // for the object.
            return rowIndex;
        }
        // MapOverlay insert: the same steps as the MapServer branch, applied to the overlay's
        // columns.
        if (clazz.equals(MapOverlay.class)) {
            MapOverlay overlay = (MapOverlay) object;
            OsObjectSchemaInfo schemaInfo = com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxy.expectedObjectSchemaInfo;
            if (overlay instanceof RealmObjectProxy && !RealmObject.isFrozen(overlay)) {
                RealmObjectProxy proxyObject = (RealmObjectProxy) overlay;
                if (proxyObject.realmGet$proxyState().getRealm$realm() != null && proxyObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    return proxyObject.realmGet$proxyState().getRow$realm().getObjectKey();
                }
            }
            Table table = realm.getTable(MapOverlay.class);
            long tableNativePtr = table.getNativePtr();
            com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxy.MapOverlayColumnInfo columnInfo = (com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxy.MapOverlayColumnInfo) realm.getSchema().getColumnInfo(MapOverlay.class);
            long pkColumnIndex = columnInfo.idColKey;
            UUID primaryKeyValue = overlay.realmGet$id();
            long existingRow = primaryKeyValue == null
                    ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex)
                    : Table.nativeFindFirstUUID(tableNativePtr, pkColumnIndex, primaryKeyValue.toString());
            if (existingRow != Table.NO_MATCH) {
                // An overlay whose id is already stored throws here, before any row is created.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            long rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            cache.put(overlay, rowIndex);
            UUID originId = overlay.realmGet$originId();
            if (originId != null) {
                Table.nativeSetUUID(tableNativePtr, columnInfo.originIdColKey, rowIndex, originId.toString(), false);
            }
            String name = overlay.realmGet$name();
            if (name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, name, false);
            }
            // Each boxed Double bound is written only when present. An absent bound keeps the new
            // row's unset value.
            Double south = overlay.realmGet$south();
            if (south != null) {
                Table.nativeSetDouble(tableNativePtr, columnInfo.southColKey, rowIndex, south, false);
            }
            Double west = overlay.realmGet$west();
            if (west != null) {
                Table.nativeSetDouble(tableNativePtr, columnInfo.westColKey, rowIndex, west, false);
            }
            Double north = overlay.realmGet$north();
            if (north != null) {
                Table.nativeSetDouble(tableNativePtr, columnInfo.northColKey, rowIndex, north, false);
            }
            Double east = overlay.realmGet$east();
            if (east != null) {
                Table.nativeSetDouble(tableNativePtr, columnInfo.eastColKey, rowIndex, east, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.displayedColKey, rowIndex, overlay.realmGet$displayed(), false);
            Date synchronizedAt = overlay.realmGet$synchronizedAt();
            if (synchronizedAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.synchronizedAtColKey, rowIndex, synchronizedAt.getTime(), false);
            }
            Date createdAt = overlay.realmGet$createdAt();
            if (createdAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdAtColKey, rowIndex, createdAt.getTime(), false);
            }
            Date updatedAt = overlay.realmGet$updatedAt();
            if (updatedAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, updatedAt.getTime(), false);
            }
            Date deletedAt = overlay.realmGet$deletedAt();
            if (deletedAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.deletedAtColKey, rowIndex, deletedAt.getTime(), false);
            }
            return rowIndex;
        }
        // MapFile insert: the same steps; this type writes no synchronizedAt or deletedAt.
        if (clazz.equals(MapFile.class)) {
            MapFile file = (MapFile) object;
            OsObjectSchemaInfo schemaInfo = com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxy.expectedObjectSchemaInfo;
            if (file instanceof RealmObjectProxy && !RealmObject.isFrozen(file)) {
                RealmObjectProxy proxyObject = (RealmObjectProxy) file;
                if (proxyObject.realmGet$proxyState().getRealm$realm() != null && proxyObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    return proxyObject.realmGet$proxyState().getRow$realm().getObjectKey();
                }
            }
            Table table = realm.getTable(MapFile.class);
            long tableNativePtr = table.getNativePtr();
            com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxy.MapFileColumnInfo columnInfo = (com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxy.MapFileColumnInfo) realm.getSchema().getColumnInfo(MapFile.class);
            long pkColumnIndex = columnInfo.idColKey;
            UUID primaryKeyValue = file.realmGet$id();
            long existingRow = primaryKeyValue == null
                    ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex)
                    : Table.nativeFindFirstUUID(tableNativePtr, pkColumnIndex, primaryKeyValue.toString());
            if (existingRow != Table.NO_MATCH) {
                // A MapFile with an id already in the table throws here, before any row is
                // created.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            long rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            cache.put(file, rowIndex);
            UUID originId = file.realmGet$originId();
            if (originId != null) {
                Table.nativeSetUUID(tableNativePtr, columnInfo.originIdColKey, rowIndex, originId.toString(), false);
            }
            String name = file.realmGet$name();
            if (name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, name, false);
            }
            String fileName = file.realmGet$file();
            if (fileName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.fileColKey, rowIndex, fileName, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.displayedColKey, rowIndex, file.realmGet$displayed(), false);
            String attribution = file.realmGet$attribution();
            if (attribution != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.attributionColKey, rowIndex, attribution, false);
            }
            Date createdAt = file.realmGet$createdAt();
            if (createdAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdAtColKey, rowIndex, createdAt.getTime(), false);
            }
            Date updatedAt = file.realmGet$updatedAt();
            if (updatedAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, updatedAt.getTime(), false);
            }
            return rowIndex;
        }
        // Any class other than the three above and ApiKey ends here with the missing-proxy
        // exception, so the ApiKey code after this check runs only for ApiKey objects.
        if (!clazz.equals(ApiKey.class)) {
            throw getMissingProxyClassException(clazz);
        }
        ApiKey apiKey = (ApiKey) object;
        OsObjectSchemaInfo schemaInfo = com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxy.expectedObjectSchemaInfo;
        // ApiKey insert repeats the same steps: same-path managed shortcut, duplicate-key check,
        // row creation, caching, then the non-null fields.
        if (apiKey instanceof RealmObjectProxy && !RealmObject.isFrozen(apiKey)) {
            RealmObjectProxy proxyObject = (RealmObjectProxy) apiKey;
            if (proxyObject.realmGet$proxyState().getRealm$realm() != null && proxyObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxyObject.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(ApiKey.class);
        long tableNativePtr = table.getNativePtr();
        com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxy.ApiKeyColumnInfo columnInfo = (com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxy.ApiKeyColumnInfo) realm.getSchema().getColumnInfo(ApiKey.class);
        long pkColumnIndex = columnInfo.idColKey;
        UUID primaryKeyValue = apiKey.realmGet$id();
        long existingRow = primaryKeyValue == null
                ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex)
                : Table.nativeFindFirstUUID(tableNativePtr, pkColumnIndex, primaryKeyValue.toString());
        if (existingRow != Table.NO_MATCH) {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        long rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        cache.put(apiKey, rowIndex);
        UUID originId = apiKey.realmGet$originId();
        if (originId != null) {
            Table.nativeSetUUID(tableNativePtr, columnInfo.originIdColKey, rowIndex, originId.toString(), false);
        }
        String name = apiKey.realmGet$name();
        if (name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, name, false);
        }
        String key = apiKey.realmGet$key();
        if (key != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.keyColKey, rowIndex, key, false);
        }
        Date synchronizedAt = apiKey.realmGet$synchronizedAt();
        if (synchronizedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.synchronizedAtColKey, rowIndex, synchronizedAt.getTime(), false);
        }
        Date createdAt = apiKey.realmGet$createdAt();
        if (createdAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.createdAtColKey, rowIndex, createdAt.getTime(), false);
        }
        Date updatedAt = apiKey.realmGet$updatedAt();
        if (updatedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.updatedAtColKey, rowIndex, updatedAt.getTime(), false);
        }
        Date deletedAt = apiKey.realmGet$deletedAt();
        if (deletedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.deletedAtColKey, rowIndex, deletedAt.getTime(), false);
        }
        // Returns the new ApiKey row key.
        return rowIndex;
    }

    /**
     * None of the four model classes is embedded, so every branch throws. A known class gets the
     * not-embedded exception with its fully qualified name; anything else gets the missing-proxy
     * exception. The class is taken from managedObject's superclass, which assumes managedObject
     * is a proxy.
     */
    @Override
    public final void updateEmbeddedObject(Realm realm, RealmModel unmanagedObject, RealmModel managedObject, HashMap cache, Set flags) {
        Class clazz = managedObject.getClass().getSuperclass();

        if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapServer.class)) {
            throw getNotEmbeddedClassException("com.fenletix.logbook.feature.tiles.realm.MapServer");
        } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapOverlay.class)) {
            throw getNotEmbeddedClassException("com.fenletix.logbook.feature.tiles.realm.MapOverlay");
        } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapFile.class)) {
            throw getNotEmbeddedClassException("com.fenletix.logbook.feature.tiles.realm.MapFile");
        } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.ApiKey.class)) {
            throw getNotEmbeddedClassException("com.fenletix.logbook.feature.tiles.realm.ApiKey");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Copies an object into this Realm and returns the managed version. An object already managed
     * by a Realm at the same path is returned unchanged. With update true, an existing row with
     * the same id is overwritten; with update false, or when no such row exists, a new row is
     * created. The cache links each source object to the managed proxy produced for it.
     */
    @Override
    public final RealmModel copyOrUpdate(Realm realm, RealmModel realmObject, boolean update, HashMap cache, Set flags) {
        // Proxy objects are handled by their model superclass
        Class clazz = (realmObject instanceof RealmObjectProxy)
                ? realmObject.getClass().getSuperclass()
                : realmObject.getClass();

        if (clazz.equals(MapServer.class)) {
            com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxy.MapServerColumnInfo columnInfo = (com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxy.MapServerColumnInfo) realm.getSchema().getColumnInfo(MapServer.class);
            MapServer server = (MapServer) realmObject;
            OsObjectSchemaInfo schemaInfo = com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxy.expectedObjectSchemaInfo;
            // Only live managed objects are checked here. Frozen objects and unmanaged objects go
            // straight to copying.
            if (server instanceof RealmObjectProxy && !RealmObject.isFrozen(server)) {
                RealmObjectProxy proxyObject = (RealmObjectProxy) server;
                if (proxyObject.realmGet$proxyState().getRealm$realm() != null) {
                    BaseRealm otherRealm = proxyObject.realmGet$proxyState().getRealm$realm();
                    // A managed object from a Realm instance on another thread is rejected with
                    // IllegalArgumentException before anything is read from it.
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    // Same thread and same path means the object already lives in this Realm, so
                    // it is returned as is. A different path on the same thread falls through and
                    // is copied.
                    if (otherRealm.getPath().equals(realm.getPath())) {
                        return (RealmModel) clazz.cast(server);
                    }
                }
            }
            // Context held in BaseRealm.objectContext. It is filled with the realm, row and column
            // info right before a proxy is constructed and cleared right after, so the
            // construction picks up this row and no later construction sees stale values.
            BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
            // A cache hit means this source was already copied during the current operation. The
            // proxy made then is reused, and no second row is written.
            RealmObjectProxy cachedProxy = (RealmObjectProxy) cache.get(server);
            if (cachedProxy != null) {
                server = (MapServer) cachedProxy;
            } else {
                com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxy updatedProxy = null;
                // With update requested, the row is looked up by id. When none exists, update is
                // switched off so the create path below runs instead; an update for an id not yet
                // in the table therefore produces a new row.
                if (update) {
                    Table table = realm.getTable(MapServer.class);
                    long pkColumnIndex = columnInfo.idColKey;
                    UUID primaryKeyValue = server.realmGet$id();
                    long rowIndex;
                    if (primaryKeyValue == null) {
                        // Unlike the batch methods, this lookup goes through Table methods that
                        // take the UUID object itself rather than its string form.
                        rowIndex = table.findFirstNull(pkColumnIndex);
                    } else {
                        rowIndex = table.findFirstUUID(pkColumnIndex, primaryKeyValue);
                    }
                    if (rowIndex == Table.NO_MATCH) {
                        update = false;
                    } else {
                        try {
                            // Binds a new proxy to the found row. The finally block clears the
                            // context even if row access or construction throws.
                            objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String>emptyList());
                            updatedProxy = new com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxy();
                            // The proxy is cached before the columns are written, so the same
                            // source maps to this row for the rest of the operation.
                            cache.put(server, updatedProxy);
                        } finally {
                            objectContext.clear();
                        }
                    }
                }
                // Every column, nulls included, is passed to the builder and written onto the
                // existing row through updateExistingTopLevelObject. The caller's flags are handed
                // to the builder unchanged.
                if (update) {
                    Table table = realm.getTable(MapServer.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                    builder.addUUID(columnInfo.idColKey, server.realmGet$id());
                    builder.addUUID(columnInfo.originIdColKey, server.realmGet$originId());
                    builder.addString(columnInfo.nameColKey, server.realmGet$name());
                    builder.addString(columnInfo.urlColKey, server.realmGet$url());
                    // Primitive ints are boxed with Integer.valueOf because the builder's
                    // addInteger takes an object value.
                    builder.addInteger(columnInfo.orderColKey, Integer.valueOf(server.realmGet$order()));
                    builder.addString(columnInfo._typeColKey, server.realmGet$_type());
                    builder.addInteger(columnInfo.zoomMinColKey, Integer.valueOf(server.realmGet$zoomMin()));
                    builder.addInteger(columnInfo.zoomMaxColKey, Integer.valueOf(server.realmGet$zoomMax()));
                    builder.addBoolean(columnInfo.displayedColKey, server.realmGet$displayed());
                    builder.addBoolean(columnInfo.systemColKey, server.realmGet$system());
                    builder.addBoolean(columnInfo.downloadableColKey, server.realmGet$downloadable());
                    builder.addString(columnInfo.downloadUrlColKey, server.realmGet$downloadUrl());
                    builder.addString(columnInfo._mirrorsColKey, server.realmGet$_mirrors());
                    builder.addString(columnInfo.retinaColKey, server.realmGet$retina());
                    builder.addString(columnInfo.attributionColKey, server.realmGet$attribution());
                    builder.addDate(columnInfo.synchronizedAtColKey, server.realmGet$synchronizedAt());
                    builder.addDate(columnInfo.createdAtColKey, server.realmGet$createdAt());
                    builder.addDate(columnInfo.updatedAtColKey, server.realmGet$updatedAt());
                    builder.addDate(columnInfo.deletedAtColKey, server.realmGet$deletedAt());
                    builder.updateExistingTopLevelObject();
                    // Returns the proxy bound to the updated row rather than the source object.
                    server = updatedProxy;
                } else {
                    RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(server);
                    if (cachedCopy != null) {
                        server = (MapServer) cachedCopy;
                    } else {
                        // Create path: all columns are collected in the builder and written at
                        // once by createNewObject, which returns the new row.
                        Table table = realm.getTable(MapServer.class);
                        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                        builder.addUUID(columnInfo.idColKey, server.realmGet$id());
                        builder.addUUID(columnInfo.originIdColKey, server.realmGet$originId());
                        builder.addString(columnInfo.nameColKey, server.realmGet$name());
                        builder.addString(columnInfo.urlColKey, server.realmGet$url());
                        builder.addInteger(columnInfo.orderColKey, Integer.valueOf(server.realmGet$order()));
                        builder.addString(columnInfo._typeColKey, server.realmGet$_type());
                        builder.addInteger(columnInfo.zoomMinColKey, Integer.valueOf(server.realmGet$zoomMin()));
                        builder.addInteger(columnInfo.zoomMaxColKey, Integer.valueOf(server.realmGet$zoomMax()));
                        builder.addBoolean(columnInfo.displayedColKey, server.realmGet$displayed());
                        builder.addBoolean(columnInfo.systemColKey, server.realmGet$system());
                        builder.addBoolean(columnInfo.downloadableColKey, server.realmGet$downloadable());
                        builder.addString(columnInfo.downloadUrlColKey, server.realmGet$downloadUrl());
                        builder.addString(columnInfo._mirrorsColKey, server.realmGet$_mirrors());
                        builder.addString(columnInfo.retinaColKey, server.realmGet$retina());
                        builder.addString(columnInfo.attributionColKey, server.realmGet$attribution());
                        builder.addDate(columnInfo.synchronizedAtColKey, server.realmGet$synchronizedAt());
                        builder.addDate(columnInfo.createdAtColKey, server.realmGet$createdAt());
                        builder.addDate(columnInfo.updatedAtColKey, server.realmGet$updatedAt());
                        builder.addDate(columnInfo.deletedAtColKey, server.realmGet$deletedAt());
                        UncheckedRow row = builder.createNewObject();
                        // The new row is wrapped in a proxy through the same set, construct, clear
                        // sequence used for updates.
                        BaseRealm.RealmObjectContext newObjectContext = BaseRealm.objectContext.get();
                        newObjectContext.set(realm, row, realm.getSchema().getColumnInfo(MapServer.class), false, Collections.<String>emptyList());
                        com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxy managedCopy = new com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxy();
                        newObjectContext.clear();
                        // Cached under the unmanaged source, so a second reference to the same
                        // source in this operation resolves to this new row instead of creating
                        // another.
                        cache.put(server, managedCopy);
                        server = managedCopy;
                    }
                }
            }
            // Cast back through the resolved model class. The value returned is the freshly bound
            // proxy, the cached proxy, or the unchanged same-Realm object.
            return (RealmModel) clazz.cast(server);
        }
        // MapOverlay copy: the same decision flow as MapServer, covering the overlay's name, four
        // bounds, displayed flag and timestamps.
        if (clazz.equals(MapOverlay.class)) {
            com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxy.MapOverlayColumnInfo columnInfo = (com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxy.MapOverlayColumnInfo) realm.getSchema().getColumnInfo(MapOverlay.class);
            MapOverlay overlay = (MapOverlay) realmObject;
            OsObjectSchemaInfo schemaInfo = com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxy.expectedObjectSchemaInfo;
            if (overlay instanceof RealmObjectProxy && !RealmObject.isFrozen(overlay)) {
                RealmObjectProxy proxyObject = (RealmObjectProxy) overlay;
                if (proxyObject.realmGet$proxyState().getRealm$realm() != null) {
                    BaseRealm otherRealm = proxyObject.realmGet$proxyState().getRealm$realm();
                    // Objects from another thread's Realm are rejected here too, before the cache
                    // or table is consulted.
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.getPath().equals(realm.getPath())) {
                        return (RealmModel) clazz.cast(overlay);
                    }
                }
            }
            BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
            // A cached proxy for this overlay is reused, so the overlay is written once per
            // operation.
            RealmObjectProxy cachedProxy = (RealmObjectProxy) cache.get(overlay);
            if (cachedProxy != null) {
                overlay = (MapOverlay) cachedProxy;
            } else {
                com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxy updatedProxy = null;
                if (update) {
                    Table table = realm.getTable(MapOverlay.class);
                    long pkColumnIndex = columnInfo.idColKey;
                    UUID primaryKeyValue = overlay.realmGet$id();
                    long rowIndex;
                    if (primaryKeyValue == null) {
                        rowIndex = table.findFirstNull(pkColumnIndex);
                    } else {
                        rowIndex = table.findFirstUUID(pkColumnIndex, primaryKeyValue);
                    }
                    // No row with this id turns the update into a create.
                    if (rowIndex == Table.NO_MATCH) {
                        update = false;
                    } else {
                        try {
                            objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String>emptyList());
                            updatedProxy = new com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxy();
                            cache.put(overlay, updatedProxy);
                        } finally {
                            objectContext.clear();
                        }
                    }
                }
                // Overwrites every overlay column on the found row, passing the Double bounds as
                // they are, nulls included.
                if (update) {
                    Table table = realm.getTable(MapOverlay.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                    builder.addUUID(columnInfo.idColKey, overlay.realmGet$id());
                    builder.addUUID(columnInfo.originIdColKey, overlay.realmGet$originId());
                    builder.addString(columnInfo.nameColKey, overlay.realmGet$name());
                    builder.addDouble(columnInfo.southColKey, overlay.realmGet$south());
                    builder.addDouble(columnInfo.westColKey, overlay.realmGet$west());
                    builder.addDouble(columnInfo.northColKey, overlay.realmGet$north());
                    builder.addDouble(columnInfo.eastColKey, overlay.realmGet$east());
                    builder.addBoolean(columnInfo.displayedColKey, overlay.realmGet$displayed());
                    builder.addDate(columnInfo.synchronizedAtColKey, overlay.realmGet$synchronizedAt());
                    builder.addDate(columnInfo.createdAtColKey, overlay.realmGet$createdAt());
                    builder.addDate(columnInfo.updatedAtColKey, overlay.realmGet$updatedAt());
                    builder.addDate(columnInfo.deletedAtColKey, overlay.realmGet$deletedAt());
                    builder.updateExistingTopLevelObject();
                    overlay = updatedProxy;
                } else {
                    RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(overlay);
                    if (cachedCopy != null) {
                        overlay = (MapOverlay) cachedCopy;
                    } else {
                        Table table = realm.getTable(MapOverlay.class);
                        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                        builder.addUUID(columnInfo.idColKey, overlay.realmGet$id());
                        builder.addUUID(columnInfo.originIdColKey, overlay.realmGet$originId());
                        builder.addString(columnInfo.nameColKey, overlay.realmGet$name());
                        builder.addDouble(columnInfo.southColKey, overlay.realmGet$south());
                        builder.addDouble(columnInfo.westColKey, overlay.realmGet$west());
                        builder.addDouble(columnInfo.northColKey, overlay.realmGet$north());
                        builder.addDouble(columnInfo.eastColKey, overlay.realmGet$east());
                        builder.addBoolean(columnInfo.displayedColKey, overlay.realmGet$displayed());
                        builder.addDate(columnInfo.synchronizedAtColKey, overlay.realmGet$synchronizedAt());
                        builder.addDate(columnInfo.createdAtColKey, overlay.realmGet$createdAt());
                        builder.addDate(columnInfo.updatedAtColKey, overlay.realmGet$updatedAt());
                        builder.addDate(columnInfo.deletedAtColKey, overlay.realmGet$deletedAt());
                        // A new overlay row is created with all columns at once and then bound to
                        // a fresh proxy.
                        UncheckedRow row = builder.createNewObject();
                        BaseRealm.RealmObjectContext newObjectContext = BaseRealm.objectContext.get();
                        newObjectContext.set(realm, row, realm.getSchema().getColumnInfo(MapOverlay.class), false, Collections.<String>emptyList());
                        com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxy managedCopy = new com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxy();
                        newObjectContext.clear();
                        cache.put(overlay, managedCopy);
                        overlay = managedCopy;
                    }
                }
            }
            return (RealmModel) clazz.cast(overlay);
        }
        // MapFile copy: the same flow. The builder receives only the columns this type has,
        // without synchronizedAt or deletedAt.
        if (clazz.equals(MapFile.class)) {
            com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxy.MapFileColumnInfo columnInfo = (com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxy.MapFileColumnInfo) realm.getSchema().getColumnInfo(MapFile.class);
            MapFile file = (MapFile) realmObject;
            OsObjectSchemaInfo schemaInfo = com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxy.expectedObjectSchemaInfo;
            if (file instanceof RealmObjectProxy && !RealmObject.isFrozen(file)) {
                RealmObjectProxy proxyObject = (RealmObjectProxy) file;
                if (proxyObject.realmGet$proxyState().getRealm$realm() != null) {
                    BaseRealm otherRealm = proxyObject.realmGet$proxyState().getRealm$realm();
                    if (otherRealm.threadId != realm.threadId) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.getPath().equals(realm.getPath())) {
                        return (RealmModel) clazz.cast(file);
                    }
                }
            }
            BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
            RealmObjectProxy cachedProxy = (RealmObjectProxy) cache.get(file);
            if (cachedProxy != null) {
                file = (MapFile) cachedProxy;
            } else {
                com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxy updatedProxy = null;
                if (update) {
                    Table table = realm.getTable(MapFile.class);
                    long pkColumnIndex = columnInfo.idColKey;
                    UUID primaryKeyValue = file.realmGet$id();
                    long rowIndex;
                    if (primaryKeyValue == null) {
                        rowIndex = table.findFirstNull(pkColumnIndex);
                    } else {
                        rowIndex = table.findFirstUUID(pkColumnIndex, primaryKeyValue);
                    }
                    // A missing row for this id switches the MapFile copy to the create path.
                    if (rowIndex == Table.NO_MATCH) {
                        update = false;
                    } else {
                        try {
                            objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String>emptyList());
                            updatedProxy = new com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxy();
                            cache.put(file, updatedProxy);
                        } finally {
                            objectContext.clear();
                        }
                    }
                }
                // Writes id, originId, name, file, displayed, attribution, createdAt and updatedAt
                // onto the found MapFile row.
                if (update) {
                    Table table = realm.getTable(MapFile.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                    builder.addUUID(columnInfo.idColKey, file.realmGet$id());
                    builder.addUUID(columnInfo.originIdColKey, file.realmGet$originId());
                    builder.addString(columnInfo.nameColKey, file.realmGet$name());
                    builder.addString(columnInfo.fileColKey, file.realmGet$file());
                    builder.addBoolean(columnInfo.displayedColKey, file.realmGet$displayed());
                    builder.addString(columnInfo.attributionColKey, file.realmGet$attribution());
                    builder.addDate(columnInfo.createdAtColKey, file.realmGet$createdAt());
                    builder.addDate(columnInfo.updatedAtColKey, file.realmGet$updatedAt());
                    builder.updateExistingTopLevelObject();
                    file = updatedProxy;
                } else {
                    RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(file);
                    if (cachedCopy != null) {
                        file = (MapFile) cachedCopy;
                    } else {
                        Table table = realm.getTable(MapFile.class);
                        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                        builder.addUUID(columnInfo.idColKey, file.realmGet$id());
                        builder.addUUID(columnInfo.originIdColKey, file.realmGet$originId());
                        builder.addString(columnInfo.nameColKey, file.realmGet$name());
                        builder.addString(columnInfo.fileColKey, file.realmGet$file());
                        builder.addBoolean(columnInfo.displayedColKey, file.realmGet$displayed());
                        builder.addString(columnInfo.attributionColKey, file.realmGet$attribution());
                        builder.addDate(columnInfo.createdAtColKey, file.realmGet$createdAt());
                        builder.addDate(columnInfo.updatedAtColKey, file.realmGet$updatedAt());
                        UncheckedRow row = builder.createNewObject();
                        BaseRealm.RealmObjectContext newObjectContext = BaseRealm.objectContext.get();
                        newObjectContext.set(realm, row, realm.getSchema().getColumnInfo(MapFile.class), false, Collections.<String>emptyList());
                        com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxy managedCopy = new com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxy();
                        newObjectContext.clear();
                        cache.put(file, managedCopy);
                        file = managedCopy;
                    }
                }
            }
            return (RealmModel) clazz.cast(file);
        }
        // Any class that is not ApiKey at this point throws, so the rest of the method handles
        // ApiKey only.
        if (!clazz.equals(ApiKey.class)) {
            throw getMissingProxyClassException(clazz);
        }
        com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxy.ApiKeyColumnInfo columnInfo = (com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxy.ApiKeyColumnInfo) realm.getSchema().getColumnInfo(ApiKey.class);
        ApiKey apiKey = (ApiKey) realmObject;
        OsObjectSchemaInfo schemaInfo = com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxy.expectedObjectSchemaInfo;
        // ApiKey copy follows the MapServer sequence: thread check, same-path shortcut, cache
        // lookup, optional update of a found row, otherwise creation.
        if (apiKey instanceof RealmObjectProxy && !RealmObject.isFrozen(apiKey)) {
            RealmObjectProxy proxyObject = (RealmObjectProxy) apiKey;
            if (proxyObject.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxyObject.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return (RealmModel) clazz.cast(apiKey);
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedProxy = (RealmObjectProxy) cache.get(apiKey);
        if (cachedProxy != null) {
            apiKey = (ApiKey) cachedProxy;
        } else {
            com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxy updatedProxy = null;
            if (update) {
                Table table = realm.getTable(ApiKey.class);
                long pkColumnIndex = columnInfo.idColKey;
                UUID primaryKeyValue = apiKey.realmGet$id();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstUUID(pkColumnIndex, primaryKeyValue);
                }
                // When the id is not stored, update is turned off and a new ApiKey row is created
                // below.
                if (rowIndex == Table.NO_MATCH) {
                    update = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String>emptyList());
                        updatedProxy = new com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxy();
                        cache.put(apiKey, updatedProxy);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            // Update path for ApiKey: writes id, originId, name, key and the four timestamps onto
            // the found row.
            if (update) {
                Table table = realm.getTable(ApiKey.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                builder.addUUID(columnInfo.idColKey, apiKey.realmGet$id());
                builder.addUUID(columnInfo.originIdColKey, apiKey.realmGet$originId());
                builder.addString(columnInfo.nameColKey, apiKey.realmGet$name());
                builder.addString(columnInfo.keyColKey, apiKey.realmGet$key());
                builder.addDate(columnInfo.synchronizedAtColKey, apiKey.realmGet$synchronizedAt());
                builder.addDate(columnInfo.createdAtColKey, apiKey.realmGet$createdAt());
                builder.addDate(columnInfo.updatedAtColKey, apiKey.realmGet$updatedAt());
                builder.addDate(columnInfo.deletedAtColKey, apiKey.realmGet$deletedAt());
                builder.updateExistingTopLevelObject();
                apiKey = updatedProxy;
            } else {
                RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(apiKey);
                if (cachedCopy != null) {
                    apiKey = (ApiKey) cachedCopy;
                } else {
                    Table table = realm.getTable(ApiKey.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                    builder.addUUID(columnInfo.idColKey, apiKey.realmGet$id());
                    builder.addUUID(columnInfo.originIdColKey, apiKey.realmGet$originId());
                    builder.addString(columnInfo.nameColKey, apiKey.realmGet$name());
                    builder.addString(columnInfo.keyColKey, apiKey.realmGet$key());
                    builder.addDate(columnInfo.synchronizedAtColKey, apiKey.realmGet$synchronizedAt());
                    builder.addDate(columnInfo.createdAtColKey, apiKey.realmGet$createdAt());
                    builder.addDate(columnInfo.updatedAtColKey, apiKey.realmGet$updatedAt());
                    builder.addDate(columnInfo.deletedAtColKey, apiKey.realmGet$deletedAt());
                    // Creates the ApiKey row with every column from the builder, then binds and
                    // caches its proxy.
                    UncheckedRow row = builder.createNewObject();
                    BaseRealm.RealmObjectContext newObjectContext = BaseRealm.objectContext.get();
                    newObjectContext.set(realm, row, realm.getSchema().getColumnInfo(ApiKey.class), false, Collections.<String>emptyList());
                    com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxy managedCopy = new com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxy();
                    newObjectContext.clear();
                    cache.put(apiKey, managedCopy);
                    apiKey = managedCopy;
                }
            }
        }
        return (RealmModel) clazz.cast(apiKey);
    }

    /**
     * Builds an unmanaged copy of a managed object. The model class comes from the superclass, and
     * the source is later cast to RealmObjectProxy, so the argument is expected to be a managed
     * proxy. The cache maps each source to a CacheData holding its copy and a minDepth value.
     */
    @Override
    public final RealmModel createDetachedCopy(RealmModel realmObject, HashMap cache) {
        Class clazz = realmObject.getClass().getSuperclass();

        if (clazz.equals(MapServer.class)) {
            com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxyInterface source = (MapServer) realmObject;
            OsObjectSchemaInfo schemaInfo = com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxy.expectedObjectSchemaInfo;
            // Cache lookup keyed by the managed source object.
            RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(source);
            MapServer unmanagedObject;
            // First visit: a fresh model instance is cached before its fields are filled, so the
            // source maps to this copy for the rest of the call chain.
            if (cachedObject == null) {
                unmanagedObject = new MapServer();
                cache.put(source, new RealmObjectProxy.CacheData<>(unmanagedObject));
            } else {
                // A cached copy with minDepth zero or below is returned without copying again.
                // With a larger minDepth, such as 2, the same copy object is reused, minDepth is
                // lowered to 0, and all fields are copied over again.
                if (cachedObject.minDepth <= 0) {
                    unmanagedObject = (MapServer) cachedObject.object;
                    return (RealmModel) clazz.cast(unmanagedObject);
                }
                unmanagedObject = (MapServer) cachedObject.object;
                cachedObject.minDepth = 0;
            }
            Realm sourceRealm = (Realm) ((RealmObjectProxy) source).realmGet$proxyState().getRealm$realm();
            // Every persisted field is copied by reading the managed accessor and writing the
            // unmanaged setter, so the values reflect the source row at the time of this call.
            unmanagedObject.realmSet$id(source.realmGet$id());
            unmanagedObject.realmSet$originId(source.realmGet$originId());
            unmanagedObject.realmSet$name(source.realmGet$name());
            unmanagedObject.realmSet$url(source.realmGet$url());
            unmanagedObject.realmSet$order(source.realmGet$order());
            unmanagedObject.realmSet$_type(source.realmGet$_type());
            unmanagedObject.realmSet$zoomMin(source.realmGet$zoomMin());
            unmanagedObject.realmSet$zoomMax(source.realmGet$zoomMax());
            unmanagedObject.realmSet$displayed(source.realmGet$displayed());
            unmanagedObject.realmSet$system(source.realmGet$system());
            unmanagedObject.realmSet$downloadable(source.realmGet$downloadable());
            unmanagedObject.realmSet$downloadUrl(source.realmGet$downloadUrl());
            unmanagedObject.realmSet$_mirrors(source.realmGet$_mirrors());
            unmanagedObject.realmSet$retina(source.realmGet$retina());
            unmanagedObject.realmSet$attribution(source.realmGet$attribution());
            unmanagedObject.realmSet$synchronizedAt(source.realmGet$synchronizedAt());
            unmanagedObject.realmSet$createdAt(source.realmGet$createdAt());
            unmanagedObject.realmSet$updatedAt(source.realmGet$updatedAt());
            unmanagedObject.realmSet$deletedAt(source.realmGet$deletedAt());
            return (RealmModel) clazz.cast(unmanagedObject);
        }
        // MapOverlay detached copy: the same cache rules, copying id, originId, name, the four
        // bounds, displayed and four timestamps.
        if (clazz.equals(MapOverlay.class)) {
            com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxyInterface source = (MapOverlay) realmObject;
            OsObjectSchemaInfo schemaInfo = com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxy.expectedObjectSchemaInfo;
            RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(source);
            MapOverlay unmanagedObject;
            if (cachedObject == null) {
                unmanagedObject = new MapOverlay();
                cache.put(source, new RealmObjectProxy.CacheData<>(unmanagedObject));
            } else {
                if (cachedObject.minDepth <= 0) {
                    unmanagedObject = (MapOverlay) cachedObject.object;
                    return (RealmModel) clazz.cast(unmanagedObject);
                }
                unmanagedObject = (MapOverlay) cachedObject.object;
                cachedObject.minDepth = 0;
            }
            Realm sourceRealm = (Realm) ((RealmObjectProxy) source).realmGet$proxyState().getRealm$realm();
            unmanagedObject.realmSet$id(source.realmGet$id());
            unmanagedObject.realmSet$originId(source.realmGet$originId());
            unmanagedObject.realmSet$name(source.realmGet$name());
            unmanagedObject.realmSet$south(source.realmGet$south());
            unmanagedObject.realmSet$west(source.realmGet$west());
            unmanagedObject.realmSet$north(source.realmGet$north());
            unmanagedObject.realmSet$east(source.realmGet$east());
            unmanagedObject.realmSet$displayed(source.realmGet$displayed());
            unmanagedObject.realmSet$synchronizedAt(source.realmGet$synchronizedAt());
            unmanagedObject.realmSet$createdAt(source.realmGet$createdAt());
            unmanagedObject.realmSet$updatedAt(source.realmGet$updatedAt());
            unmanagedObject.realmSet$deletedAt(source.realmGet$deletedAt());
            return (RealmModel) clazz.cast(unmanagedObject);
        }
        // MapFile detached copy: the same cache rules, copying the eight fields this type has.
        if (clazz.equals(MapFile.class)) {
            com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxyInterface source = (MapFile) realmObject;
            OsObjectSchemaInfo schemaInfo = com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxy.expectedObjectSchemaInfo;
            RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(source);
            MapFile unmanagedObject;
            if (cachedObject == null) {
                unmanagedObject = new MapFile();
                cache.put(source, new RealmObjectProxy.CacheData<>(unmanagedObject));
            } else {
                if (cachedObject.minDepth <= 0) {
                    unmanagedObject = (MapFile) cachedObject.object;
                    return (RealmModel) clazz.cast(unmanagedObject);
                }
                unmanagedObject = (MapFile) cachedObject.object;
                cachedObject.minDepth = 0;
            }
            Realm sourceRealm = (Realm) ((RealmObjectProxy) source).realmGet$proxyState().getRealm$realm();
            unmanagedObject.realmSet$id(source.realmGet$id());
            unmanagedObject.realmSet$originId(source.realmGet$originId());
            unmanagedObject.realmSet$name(source.realmGet$name());
            unmanagedObject.realmSet$file(source.realmGet$file());
            unmanagedObject.realmSet$displayed(source.realmGet$displayed());
            unmanagedObject.realmSet$attribution(source.realmGet$attribution());
            unmanagedObject.realmSet$createdAt(source.realmGet$createdAt());
            unmanagedObject.realmSet$updatedAt(source.realmGet$updatedAt());
            return (RealmModel) clazz.cast(unmanagedObject);
        }
        // Classes other than ApiKey throw here, so the code below only sees ApiKey sources.
        if (!clazz.equals(ApiKey.class)) {
            throw getMissingProxyClassException(clazz);
        }
        // ApiKey detached copy applies the same cache and minDepth rules, copying id, originId,
        // name, key and the four timestamps.
        com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxyInterface source = (ApiKey) realmObject;
        OsObjectSchemaInfo schemaInfo = com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxy.expectedObjectSchemaInfo;
        RealmObjectProxy.CacheData cachedObject = (RealmObjectProxy.CacheData) cache.get(source);
        ApiKey unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ApiKey();
            cache.put(source, new RealmObjectProxy.CacheData<>(unmanagedObject));
        } else {
            if (cachedObject.minDepth <= 0) {
                unmanagedObject = (ApiKey) cachedObject.object;
                return (RealmModel) clazz.cast(unmanagedObject);
            }
            unmanagedObject = (ApiKey) cachedObject.object;
            cachedObject.minDepth = 0;
        }
        Realm sourceRealm = (Realm) ((RealmObjectProxy) source).realmGet$proxyState().getRealm$realm();
        unmanagedObject.realmSet$id(source.realmGet$id());
        unmanagedObject.realmSet$originId(source.realmGet$originId());
        unmanagedObject.realmSet$name(source.realmGet$name());
        unmanagedObject.realmSet$key(source.realmGet$key());
        unmanagedObject.realmSet$synchronizedAt(source.realmGet$synchronizedAt());
        unmanagedObject.realmSet$createdAt(source.realmGet$createdAt());
        unmanagedObject.realmSet$updatedAt(source.realmGet$updatedAt());
        unmanagedObject.realmSet$deletedAt(source.realmGet$deletedAt());
        return (RealmModel) clazz.cast(unmanagedObject);
    }

    /**
     * Creates a proxy for clazz bound to the given row. The context is set first, then checkClass
     * runs, then the matching proxy is constructed. The finally block clears the context whether
     * construction succeeds or any step throws, including the missing-proxy exception for an
     * unknown class.
     */
    @Override
    public final <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // Setting comes first because the proxy constructed below takes its realm, row and
            // column info from this context.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapServer.class)) {
                return clazz.cast(new com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxy());
            } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapOverlay.class)) {
                return clazz.cast(new com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxy());
            } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapFile.class)) {
                return clazz.cast(new com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxy());
            } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.ApiKey.class)) {
                return clazz.cast(new com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally keeps a failed call from leaving this row in the context for the
            // next proxy built on this thread.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared immutable set; callers get the same instance each time.
     */
    @Override
    public final Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Maps each model class to its name string, and getClazzImpl performs the inverse.
     * MapServer.class gives "MapServer", and "MapServer" gives MapServer.class back. Any other
     * class throws.
     */
    @Override
    public final String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {

        if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapServer.class)) {
            return "MapServer";
        } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapOverlay.class)) {
            return "MapOverlay";
        } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapFile.class)) {
            return "MapFile";
        } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.ApiKey.class)) {
            return "ApiKey";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * checkClassName runs before matching. A name that matches none of the four throws through the
     * String overload of getMissingProxyClassException.
     */
    @Override
    public final Class<? extends RealmModel> getClazzImpl(String className) {
        checkClassName(className);

        if (className.equals("MapServer")) {
            return com.fenletix.logbook.feature.tiles.realm.MapServer.class;
        } else if (className.equals("MapOverlay")) {
            return com.fenletix.logbook.feature.tiles.realm.MapOverlay.class;
        } else if (className.equals("MapFile")) {
            return com.fenletix.logbook.feature.tiles.realm.MapFile.class;
        } else if (className.equals("ApiKey")) {
            return com.fenletix.logbook.feature.tiles.realm.ApiKey.class;
        } else {
            throw getMissingProxyClassException(className);
        }
    }

    /**
     * Reports false for each of the four classes, consistent with updateEmbeddedObject rejecting
     * all of them. An unknown class throws rather than returning false.
     */
    @Override
    @SuppressWarnings("all")
    public final <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {

        if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapServer.class)) {
            return false;
        } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapOverlay.class)) {
            return false;
        } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapFile.class)) {
            return false;
        } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.ApiKey.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the per-type ColumnInfo from the supplied schema info after checkClass. Each model
     * type has its own ColumnInfo subclass, and an unknown class throws.
     */
    @Override
    public final io.realm.internal.ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapServer.class)) {
            OsObjectSchemaInfo expectedInfo = com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxy.expectedObjectSchemaInfo;
            return new com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxy.MapServerColumnInfo(schemaInfo);
        } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapOverlay.class)) {
            OsObjectSchemaInfo expectedInfo = com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxy.expectedObjectSchemaInfo;
            return new com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxy.MapOverlayColumnInfo(schemaInfo);
        } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.MapFile.class)) {
            OsObjectSchemaInfo expectedInfo = com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxy.expectedObjectSchemaInfo;
            return new com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxy.MapFileColumnInfo(schemaInfo);
        } else if (clazz.equals(com.fenletix.logbook.feature.tiles.realm.ApiKey.class)) {
            OsObjectSchemaInfo expectedInfo = com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxy.expectedObjectSchemaInfo;
            return new com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxy.ApiKeyColumnInfo(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Uses isAssignableFrom, so proxy subclasses of the four models also report a primary key.
     * Unlike the other lookups, an unrelated class returns false instead of throwing.
     */
    @Override
    public final boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        return MapServer.class.isAssignableFrom(clazz) ||
                MapOverlay.class.isAssignableFrom(clazz) ||
                MapFile.class.isAssignableFrom(clazz) ||
                ApiKey.class.isAssignableFrom(clazz);
    }

    /**
     * Returns true unconditionally.
     */
    @Override
    public final boolean transformerApplied() {
        return true;
    }

    /**
     * Builds a new map on every call, so a caller may change the returned map without affecting
     * later calls. It holds the expected schema info of each of the four proxy classes, matching
     * the classes in MODEL_CLASSES.
     */
    @Override
    public final HashMap getExpectedObjectSchemaInfoMap() {
        HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>(4);
        infoMap.put(com.fenletix.logbook.feature.tiles.realm.MapServer.class, com_fenletix_logbook_feature_tiles_realm_MapServerRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(com.fenletix.logbook.feature.tiles.realm.MapOverlay.class, com_fenletix_logbook_feature_tiles_realm_MapOverlayRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(com.fenletix.logbook.feature.tiles.realm.MapFile.class, com_fenletix_logbook_feature_tiles_realm_MapFileRealmProxy.expectedObjectSchemaInfo);
        infoMap.put(com.fenletix.logbook.feature.tiles.realm.ApiKey.class, com_fenletix_logbook_feature_tiles_realm_ApiKeyRealmProxy.expectedObjectSchemaInfo);
        return infoMap;
    }
}
