/*
 * Sits between the singleton and activity components, handing out builders for activity components
 * that share it. The retained lifecycle is created on first request and cached by DoubleCheck, so
 * every call to getActivityRetainedLifecycle on one instance returns the same object.
 */
package com.fenletix.anchor_alarm

import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.internal.DoubleCheck
import dagger.internal.Provider

class `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`(
        @JvmField val singletonCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$SingletonCImpl`
) : `AnchorAlarmApplication_HiltComponents$ActivityRetainedC`() {

    @JvmField
    val activityRetainedCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityRetainedCImpl` = this

    @JvmField
    val provideActivityRetainedLifecycleProvider: Provider<ActivityRetainedLifecycle> =
            DoubleCheck.provider(SwitchingProvider<ActivityRetainedLifecycle>())

    override fun activityComponentBuilder(): `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityCBuilder` {
        return `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityCBuilder`(singletonCImpl, activityRetainedCImpl)
    }

    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle {
        return provideActivityRetainedLifecycleProvider.get()
    }

    /**
     * Needs no id or component references because it produces only one type; each get() makes a
     * new RetainedLifecycleImpl and the DoubleCheck wrapper keeps the first.
     */
    class SwitchingProvider<T> : Provider<T> {

        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            return RetainedLifecycleImpl() as T
        }
    }
}
