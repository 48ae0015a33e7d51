package com.fenletix.anchor_alarm

import android.content.Context
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory

/** The short names the component files call each other by, for the classes they declare. */
typealias SingletonCImpl = `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$SingletonCImpl`
typealias ActivityRetainedCImpl = `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`
typealias ActivityCImpl = `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityCImpl`
typealias `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ViewModelCBuilder` = ViewModelCBuilder

/** The module's context, as its generated factory hands it out (the field itself is private). */
val ApplicationContextModule.applicationContext: Context
    get() = ApplicationContextModule_ProvideContextFactory.provideContext(this)
