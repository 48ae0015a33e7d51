package com.fenletix.logbook.feature.billing.realm

import io.realm.annotations.RealmModule

/** Library Realm module covering all Realm classes of the billing feature. */
@RealmModule(allClasses = true, library = true)
open class BillingRealmModule
