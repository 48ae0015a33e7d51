/*
 * Declares the view model component, which exposes the factories Hilt's view model factory uses to
 * create Hilt view models.
 */
package com.fenletix.anchor_alarm;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class AnchorAlarmApplication_HiltComponents$ViewModelC
    implements HiltViewModelFactory.ViewModelFactoriesEntryPoint, ViewModelComponent, GeneratedComponent {
}
