package com.fenletix.logbook.feature.billing.realm

import io.realm.DynamicRealmObject

/** Migration step applied to a single dynamic Realm object. */
typealias RealmMigration = (DynamicRealmObject) -> Unit
