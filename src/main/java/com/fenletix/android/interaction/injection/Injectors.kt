package com.fenletix.android.interaction.injection

import com.fenletix.android.interaction.Interaction
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.FragmentComponent

/** What the interaction package takes from an activity's component */
@EntryPoint
@InstallIn(ActivityComponent::class)
interface ActivityInjector {
    /**
     * Lets code that is not injected by Hilt fetch the activity's Interaction through an entry
     * point accessor.
     */
    fun interaction(): Interaction
}

/** What the interaction package takes from a fragment's component */
@EntryPoint
@InstallIn(FragmentComponent::class)
interface FragmentInjector {
    /**
     * The same Interaction access, taken from a fragment's component.
     */
    fun interaction(): Interaction
}
