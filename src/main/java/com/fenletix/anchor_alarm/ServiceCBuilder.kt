package com.fenletix.anchor_alarm

/**
 * Depends on the singleton graph only, so services get no activity bindings.
 */
class `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ServiceCBuilder`(
        @JvmField val singletonCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$SingletonCImpl`
)
