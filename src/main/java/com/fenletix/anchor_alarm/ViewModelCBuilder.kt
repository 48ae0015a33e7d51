/*
 * Builds a ViewModel component that ignores the saved-state handle and lifecycle it is given. Both
 * setters return this builder unchanged, and build() returns a new ViewModelCImpl.
 */
package com.fenletix.anchor_alarm

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder

class ViewModelCBuilder : ViewModelComponentBuilder {
    override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this

    override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this

    override fun build(): ViewModelComponent = ViewModelCImpl()
}
