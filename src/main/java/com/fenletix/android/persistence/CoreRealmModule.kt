/*
 * Declares a Realm library module that covers all of this library's model classes.
 */
package com.fenletix.android.persistence

import io.realm.annotations.RealmModule

@RealmModule(allClasses = true, library = true)
open class CoreRealmModule
