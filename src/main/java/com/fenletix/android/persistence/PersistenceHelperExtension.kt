/*
 * Runs body on a realm from this helper and closes that realm afterwards. If a transaction is
 * already open, body joins it instead of starting a nested one.
 */
package com.fenletix.android.persistence

import io.realm.Realm
import kotlin.io.use

private val TAG = PersistenceHelper::class.simpleName

fun PersistenceHelper.transaction(body: (Realm) -> Unit) {
    getRealm().use { realm ->
        if (realm.isInTransaction) body(realm)
        else realm.executeTransaction { body(it) }
    }
}
