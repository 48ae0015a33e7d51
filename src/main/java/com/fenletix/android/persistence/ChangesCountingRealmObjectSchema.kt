package com.fenletix.android.persistence

import io.realm.RealmObjectSchema

/**
 * Wraps a [RealmObjectSchema] sharing the change counter of its [ChangesCountingRealmSchema].
 */
class ChangesCountingRealmObjectSchema(
    private val schema: ChangesCountingRealmSchema,
    val objectSchema: RealmObjectSchema
) {
    /**
     * Same counter instance as the parent schema, so changes made through either one add to one
     * total.
     */
    internal val changes = schema.changes
}
