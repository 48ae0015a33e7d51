package com.fenletix.anchor_alarm

/**
 * Carries all three parents, so fragment components resolve through the activity, retained and
 * singleton graphs.
 */
class `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$FragmentCBuilder`(
        @JvmField val singletonCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$SingletonCImpl`,
        @JvmField val activityRetainedCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`,
        @JvmField val activityCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityCImpl`
)
