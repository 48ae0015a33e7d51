/*
 * Builds the activity-retained component from the singleton component once a
 * SavedStateHandleHolder has been supplied; savedStateHandleHolder() must be called before
 * build().
 */
package com.fenletix.anchor_alarm

import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.internal.Preconditions

class `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityRetainedCBuilder`(
        @JvmField val singletonCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$SingletonCImpl`
) : ActivityRetainedComponentBuilder {
    private var savedStateHandleHolder: SavedStateHandleHolder? = null

    override fun savedStateHandleHolder(savedStateHandleHolder: SavedStateHandleHolder): ActivityRetainedComponentBuilder {
        this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder)
        return this
    }

    /**
     * checkBuilderRequirement throws IllegalStateException when the holder was never set; each
     * build() returns a new component.
     */
    override fun build(): ActivityRetainedComponent {
        Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder::class.java)
        return `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`(singletonCImpl)
    }
}
