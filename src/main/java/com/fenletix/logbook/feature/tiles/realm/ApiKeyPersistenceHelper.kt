/*
 * Looks up ApiKey records by name in Realm; the setter runs on a write transaction's MutableRealm
 * and either updates the first matching record's key or creates a new record.
 */
package com.fenletix.logbook.feature.tiles.realm

import com.fenletix.android.persistence.createOrUpdate
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query

fun Realm.getApiKey(name: String): ApiKey? = query<ApiKey>("name == $0", name)
        .first()
        .find()

fun MutableRealm.setApiKey(name: String, value: String) {
        val existing = query<ApiKey>("name == $0", name)
                .first()
                .find()
        // If findLatest returns null for the found record, no key is written and no new record is
        // created.
        if (existing != null) findLatest(existing)?.also { it.key = value }
        else createOrUpdate(ApiKey(name = name, key = value))
}
