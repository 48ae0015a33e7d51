package com.fenletix.anchor_alarm

/**
 * Keeps only the singleton graph, the sole parent of a retained component.
 */
class `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityRetainedCBuilder`(
        @JvmField val singletonCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$SingletonCImpl`
)
