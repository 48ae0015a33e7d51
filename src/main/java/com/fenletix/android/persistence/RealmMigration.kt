/*
 * Migration helpers that make a Realm class and its fields match a wanted definition, acting only
 * where the current schema differs. Each step that edits the schema increments a `changes` counter
 * held by the wrapper, so a caller can tell afterwards whether anything was done. `getOrCreate`
 * finds or creates a class and wraps it. `ensureField` then adds the field if it is missing,
 * rebuilds it when its stored type differs, and aligns its primary key, index and required flags
 * in that order. `dump` logs a class's field flags only when running under test.
 */
package com.fenletix.android.persistence

import android.util.Log
import com.fenletix.android.support.RuntimeConfig
import com.fenletix.android.support.toUuidOrNull
import io.realm.DynamicRealmObject
import io.realm.FieldAttribute
import io.realm.FieldAttribute.INDEXED
import io.realm.FieldAttribute.PRIMARY_KEY
import io.realm.FieldAttribute.REQUIRED
import io.realm.RealmAny
import io.realm.RealmFieldType
import io.realm.RealmObjectSchema
import io.realm.RealmSchema
import org.bson.types.Decimal128
import org.bson.types.ObjectId
import java.nio.ByteBuffer
import java.util.Date
import java.util.UUID

/**
 * Logs the class name, then one line per field with its labels, such as "id: [PK, REQUIRED, IDX]".
 * A field with no labels shows nothing after the colon.
 */
fun ChangesCountingRealmObjectSchema.dump() {
    val schemaObject = objectSchema
    // Outside testing this returns before any schema query or logging is done.
    if (!RuntimeConfig.testing)
        return
    // LinkedHashSet keeps the schema's field order and drops repeated names.
    val fieldNames = LinkedHashSet<String>(schemaObject.fieldNames.size)
    schemaObject.fieldNames.forEach {
        fieldNames.add(it)
    }
    fieldNames
        .map { fieldName ->
            Pair(fieldName, arrayOf(
                    if (schemaObject.isPrimaryKey(fieldName)) "PK" else null,
                    if (schemaObject.isRequired(fieldName)) "REQUIRED" else null,
                    if (schemaObject.isNullable(fieldName)) "NULL" else null,
                    if (schemaObject.hasIndex(fieldName)) "IDX" else null
            ))
        }.let {
            Log.d("RealmTools", it.joinToString("\n", "${schemaObject.className}\n") { (fieldName, labels) ->
                "$fieldName: ${labels.filterNotNull().takeUnless { it.isEmpty() }?.joinToString(", ", "[", "]") ?: ""}"
            })
        }
}


/**
 * onCreated runs on every existing object right after the field is newly added. onBeforeRequired
 * runs on every object just before the field turns required, so it can set values before the
 * constraint applies.
 */
fun ChangesCountingRealmObjectSchema.ensureField(fieldName: String, type: Class<*>,
                attributes: List<FieldAttribute>,
                onCreated: (obj: DynamicRealmObject) -> Unit = {},
                onBeforeRequired: (obj: DynamicRealmObject) -> Unit = {}) {
    val hasToCreateField = !objectSchema.hasField(fieldName)
    if (hasToCreateField) {
        val field = objectSchema.addField(fieldName, type, *attributes.toTypedArray())
        if (field != null) {
            changes.incrementAndGet()
            field.transform { onCreated(it) }
        }
    }

    // Checking for changed type
    if (objectSchema.hasField(fieldName)) {
        // The requested class is mapped to a RealmFieldType, so Int and Long both give INTEGER and
        // never trigger a rebuild of each other. An unlisted class throws here, after a missing
        // field may already have been added.
        val requiredType = when (type) {
            Long::class.javaPrimitiveType,
            Long::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Int::class.javaObjectType,
            Short::class.javaPrimitiveType,
            Short::class.javaObjectType,
            Byte::class.javaPrimitiveType,
            Byte::class.javaObjectType -> RealmFieldType.INTEGER
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaObjectType -> RealmFieldType.BOOLEAN
            String::class.java -> RealmFieldType.STRING
            ByteArray::class.java,
            ByteBuffer::class.java -> RealmFieldType.BINARY
            Date::class.java -> RealmFieldType.DATE
            Float::class.javaPrimitiveType,
            Float::class.javaObjectType -> RealmFieldType.FLOAT
            Double::class.javaPrimitiveType,
            Double::class.javaObjectType -> RealmFieldType.DOUBLE
            Decimal128::class.java -> RealmFieldType.DECIMAL128
            ObjectId::class.java -> RealmFieldType.OBJECT_ID
            UUID::class.java -> RealmFieldType.UUID
            RealmAny::class.java -> RealmFieldType.MIXED
            else -> throw IllegalArgumentException("Unrecognized $type type")
        }
        // The old field's flags are saved before it is renamed to "_temp", because they must be
        // put back on the new field. A field already named "_temp" in the class would clash with
        // this rename.
        if (objectSchema.getFieldType(fieldName) != requiredType) {
            val previousType = objectSchema.getFieldType(fieldName)
            val isPrimaryKeyOldValue = objectSchema.isPrimaryKey(fieldName)
            val isIndexedOldValue = objectSchema.hasIndex(fieldName)
            val isRequiredOldValue = objectSchema.isRequired(fieldName)
            if (isPrimaryKeyOldValue)
                objectSchema.removePrimaryKey()
            objectSchema.renameField(fieldName, "_temp")
            // The new field is added without attributes, so the copied values exist before the
            // primary key and required constraints are restored.
            objectSchema.addField(fieldName, type)
            objectSchema.transform {
                // STRING to UUID carries values over; unparsable or missing strings get a random
                // UUID. A primary key carries a non-null value over in text form, which set()
                // parses into the new type, so the keys stay unique. Any other type change leaves
                // the new column at its default values.
                if (previousType == RealmFieldType.STRING && requiredType == RealmFieldType.UUID) {
                    // String to UUID
                    (if (it.hasField("_temp")) try {
                        it.get<String>("_temp")
                    } catch (e: ClassCastException) {
                        null
                    } else null)
                            ?.toUuidOrNull()
                            .also { uuid -> it.setUUID(fieldName, uuid ?: UUID.randomUUID()) }
                    changes.incrementAndGet()
                } else if (isPrimaryKeyOldValue)
                    it.get<Any?>("_temp")?.let { oldValue -> it.set(fieldName, oldValue.toString()) }
            }
            // A primary key counts as indexed, so the index is restored on its own only for fields
            // that are not primary keys.
            if (isPrimaryKeyOldValue)
                objectSchema.addPrimaryKey(fieldName)
            else if (isIndexedOldValue)
                objectSchema.addIndex(fieldName)
            if (isRequiredOldValue)
                objectSchema.setRequired(fieldName, true)
            // The temporary field is dropped only after every object has been transformed.
            objectSchema.removeField("_temp")
            changes.incrementAndGet()
        }
    }

    // A primary key implies an index, so passing PRIMARY_KEY alone also leads to addIndex when no
    // index exists yet.
    val newPrimaryKeyValue = attributes.contains(PRIMARY_KEY)
    val newIndexedValue = attributes.contains(INDEXED) || newPrimaryKeyValue
    val newRequiredValue = attributes.contains(REQUIRED)

    // A class has at most one primary key, so a key on another field is removed before this field
    // takes it.
    if (!objectSchema.isPrimaryKey(fieldName) && newPrimaryKeyValue) {
        if (objectSchema.hasPrimaryKey())
            objectSchema.removePrimaryKey()
        objectSchema.addPrimaryKey(fieldName)
        changes.incrementAndGet()
    } else if (objectSchema.isPrimaryKey(fieldName) && !newPrimaryKeyValue) {
        objectSchema.removePrimaryKey()
        changes.incrementAndGet()
    }

    if (!objectSchema.hasIndex(fieldName) && newIndexedValue) {
        objectSchema.addIndex(fieldName)
        changes.incrementAndGet()
    } else if (objectSchema.hasIndex(fieldName) && !newIndexedValue) {
        objectSchema.removeIndex(fieldName)
        changes.incrementAndGet()
    }

    // This runs when the field is unexpectedly optional or required. Turning required on first
    // lets onBeforeRequired fill in values, while turning it off needs no transform.
    if (objectSchema.isRequired(fieldName) != newRequiredValue) {
        if (newRequiredValue)
            objectSchema.transform { onBeforeRequired.invoke(it) }
        objectSchema.setRequired(fieldName, newRequiredValue)
        changes.incrementAndGet()
    }
}

/**
 * Vararg form, for example ensureField("id", UUID::class.java, PRIMARY_KEY, REQUIRED), which
 * forwards the attributes as a list.
 */
fun ChangesCountingRealmObjectSchema.ensureField(fieldName: String, type: Class<*>,
                vararg attributes: FieldAttribute,
                onCreated: (obj: DynamicRealmObject) -> Unit = {},
                onBeforeRequired: (obj: DynamicRealmObject) -> Unit = {}) =
        ensureField(fieldName, type, attributes.toList(), onCreated, onBeforeRequired)

/**
 * The field is removed and counted only when it exists, so calling this twice changes nothing the
 * second time.
 */
fun ChangesCountingRealmObjectSchema.ensureNoField(fieldName: String) {
    takeIf { it.objectSchema.hasField(fieldName) }
            ?.objectSchema?.removeField(fieldName)
            ?.also { changes.incrementAndGet() }
}

/**
 * For example getAttributes(true, false) gives a list holding only REQUIRED, ready for the list
 * form of ensureField.
 */
fun getAttributes(required: Boolean, indexed: Boolean) = arrayOf(
        if (required) REQUIRED else null,
        if (indexed) INDEXED else null).filterNotNullTo(ArrayList())

/**
 * An existing class is reused and counts nothing. A missing one is created and counted once, and
 * both cases come back wrapped with this schema wrapper.
 */
fun ChangesCountingRealmSchema.getOrCreate(className: String) =
        (schema[className]
                ?: schema.create(className).also { changes.incrementAndGet() })
                .let { ChangesCountingRealmObjectSchema(schema = this, objectSchema = it) }

/**
 * Each call builds a new ChangesCountingRealmSchema around this schema before looking up the
 * class.
 */
fun RealmSchema.getOrCreate(className: String) =
        ChangesCountingRealmSchema(this).let { it.getOrCreate(className = className) }
