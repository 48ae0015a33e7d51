/*
 * Declares a minimal synchronizable Realm entity and a plugin that contributes its schema. One
 * test then checks that a PersistenceHelper built after the plugin registers can write and query
 * that entity, and that it reports the write to change listeners. A second test covers the
 * conversions between java.util types and Realm's instant and UUID types both ways.
 */
package com.fenletix.android.persistence

import com.fenletix.android.support.api.Plugin
import com.fenletix.testing.assumeRealm
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Holds the fields the SynchronizableEntity contract requires, plus text to query by.
 */
class Note : RealmObject, SynchronizableEntity {
    @PrimaryKey
    override var id: RealmUUID? = null
    var text: String = ""
    override var createdAt: RealmInstant = RealmInstant.now()
    override var updatedAt: RealmInstant = RealmInstant.now()
    override var synchronizedAt: RealmInstant? = null
    override var deletedAt: RealmInstant? = null
}

object NotesPlugin : Plugin, RealmPlugin {
    override val schema = setOf(Note::class)
    override suspend fun cleanup() {}
}

@RunWith(RobolectricTestRunner::class)
class PersistenceHelperTest {
    @Test
    fun writesAndQueriesAnEntityOfARegisteredPlugin() = runBlocking {
        assumeRealm()
        // Registered before the helper is built so that the helper's realm can hold Note.
        NotesPlugin.register()
        val changes = mutableListOf<Map<String, Any?>>()
        PersistenceHelper.listenToChanges { changes += it }
        val helper = PersistenceHelper(RuntimeEnvironment.getApplication())
        val stored = helper.realm.write { createOrUpdate(Note().apply { text = "anchor" }) }
        val found = helper.getRealm().query<Note>("text == $0", "anchor").find().single()
        assertEquals(stored.id, found.id)
        // The one write yields exactly one change notification: a changes flag and the class name
        // mapped to the id as a string.
        assertEquals(mapOf("changes" to true, "Note" to found.id.toString()), changes.single())
        helper.realm.close()
    }

    @Test
    fun timesAndIdsConvertBothWays() {
        // A time 1.5 s before the epoch checks that negative milliseconds, including the
        // sub-second part, survive the round trip.
        val before1970 = Date(-1500)
        assertEquals(before1970, before1970.toRealmInstant().toDate())
        assertEquals(-1500L, before1970.toRealmInstant().time)
        val uuid = UUID.randomUUID()
        assertEquals(uuid, uuid.toRealmUUID().toUUID())
    }
}
