/*
 * Collects the Fragment for one fragment component and builds it with references to the singleton,
 * activity-retained and activity components that created this builder; fragment() must be called
 * before build().
 */
package com.fenletix.anchor_alarm

import androidx.fragment.app.Fragment
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.internal.Preconditions

class `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$FragmentCBuilder`(
        @JvmField val singletonCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$SingletonCImpl`,
        @JvmField val activityRetainedCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`,
        @JvmField val activityCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityCImpl`
) : FragmentComponentBuilder {
    private var fragment: Fragment? = null

    override fun fragment(fragment: Fragment): FragmentComponentBuilder {
        this.fragment = Preconditions.checkNotNull(fragment)
        return this
    }

    override fun build(): FragmentComponent {
        // Throws IllegalStateException if fragment() was never called, so the !! on the next line
        // cannot fail; every build() returns a new FragmentCImpl.
        Preconditions.checkBuilderRequirement(fragment, Fragment::class.java)
        return DaggerAnchorAlarmApplication_HiltComponents_SingletonC.FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment!!)
    }
}
