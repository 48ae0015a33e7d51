package com.fenletix.android.persistence

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/** A named setting stored in the database: its value as text and the name of its type. */
class ConfigItem : RealmObject {
    /**
     * Unique, so storing another item of the same name replaces it.
     */
    @PrimaryKey
    var name: String = ""
    var type: String? = null
    var value: String? = null
}
