package com.fenletix.android.persistence

import android.content.Context
import com.fenletix.android.support.AppRegistry
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's one Realm in its files directory, opened on first use with [ConfigItem] and the
 * classes of every registered [RealmPlugin], so plugins must be registered before.
 */
class PersistenceHelper(private val context: Context) {
    companion object {
        /**
         * Copy-on-write, so a listener may be added while createOrUpdate is calling the others.
         */
        internal val changeListeners = CopyOnWriteArrayList<(Map<String, Any?>) -> Unit>()

        /** [listener] hears each [createOrUpdate] of [SynchronizableEntity]s: "changes" and class name to ids joined by ";". */
        fun listenToChanges(listener: (Map<String, Any?>) -> Unit) {
            changeListeners.add(listener)
        }
    }

    /**
     * Built once on first access. Plugins registered afterwards are missing from the schema, so
     * their classes cannot be stored.
     */
    private val lazyRealm: Realm by lazy {
        val schema = AppRegistry.plugins.filterIsInstance<RealmPlugin>().flatMap { it.schema }.toSet() + ConfigItem::class
        Realm.open(RealmConfiguration.Builder(schema).directory(context.filesDir.absolutePath).build())
    }

    /**
     * The property and getRealm give the same lazily opened Realm.
     */
    @get:JvmName("realm")
    val realm: Realm get() = lazyRealm

    fun getRealm(): Realm = lazyRealm
}
