package com.fenletix.anchor_alarm

import dagger.internal.DoubleCheck
import dagger.internal.Provider

/**
 * Wraps a [SingletonCImpl.SwitchingProvider] for the given id in a [DoubleCheck] provider.
 */
object SingletonCImplProviders {
    /**
     * Each call returns a new DoubleCheck, so callers must keep the returned provider to get
     * singleton behaviour.
     */
    @JvmStatic
    fun createDoubleCheckProvider(c: SingletonCImpl, id: Int): Provider<Any> =
        DoubleCheck.provider(`DaggerAnchorAlarmApplication_HiltComponents_SingletonC$SingletonCImpl`.SwitchingProvider<Any>(c, id))
}
