/*
 * Collects the Activity for one activity component and builds it, passing on the singleton and
 * activity-retained components so the new component can reach their providers; activity() must be
 * called before build().
 */
package com.fenletix.anchor_alarm

import android.app.Activity
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.internal.Preconditions

class `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityCBuilder`(
        @JvmField val singletonCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$SingletonCImpl`,
        @JvmField val activityRetainedCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`
) : ActivityComponentBuilder {
    private var activity: Activity? = null

    override fun activity(activity: Activity): ActivityComponentBuilder {
        this.activity = Preconditions.checkNotNull(activity)
        return this
    }

    override fun build(): ActivityComponent {
        // Throws IllegalStateException if activity() was never called, so the !! on the next line
        // cannot fail.
        Preconditions.checkBuilderRequirement(activity, Activity::class.java)
        return `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityCImpl`(singletonCImpl, activityRetainedCImpl, activity!!)
    }
}
