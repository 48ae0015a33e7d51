package com.fenletix.anchor_alarm

/**
 * Holds only the parent components so an activity component can be built against the same
 * singleton and retained graphs.
 */
class `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityCBuilder`(
        @JvmField val singletonCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$SingletonCImpl`,
        @JvmField val activityRetainedCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`
)
