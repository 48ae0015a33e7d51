package com.fenletix.android.persistence

import io.realm.RealmSchema
import java.util.concurrent.atomic.AtomicInteger

/**
 * Wraps a [RealmSchema] together with a counter of applied changes.
 */
class ChangesCountingRealmSchema(val schema: RealmSchema) {
    /**
     * Atomic so that increments stay consistent when the schema is changed from several threads.
     */
    internal val changes = AtomicInteger()
}
