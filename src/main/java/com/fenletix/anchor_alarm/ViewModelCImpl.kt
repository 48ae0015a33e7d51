/*
 * Supplies a ViewModel component with two empty immutable maps, so no ViewModel class can be
 * looked up through it.
 */
package com.fenletix.anchor_alarm

import androidx.lifecycle.ViewModel
import com.google.common.collect.ImmutableMap

class ViewModelCImpl : `AnchorAlarmApplication_HiltComponents$ViewModelC`() {
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = ImmutableMap.of()

    override fun getHiltViewModelMap(): Map<Class<*>, javax.inject.Provider<ViewModel>> = ImmutableMap.of()
}
