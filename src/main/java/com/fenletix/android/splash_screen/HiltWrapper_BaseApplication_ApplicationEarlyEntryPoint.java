package com.fenletix.android.splash_screen;

import dagger.hilt.InstallIn;
import dagger.hilt.android.EarlyEntryPoint;
import dagger.hilt.components.SingletonComponent;

/**
 * Generated wrapper that installs {@link BaseApplication.ApplicationEarlyEntryPoint} in the
 * singleton component.
 */
@EarlyEntryPoint
@InstallIn(SingletonComponent.class)
public interface HiltWrapper_BaseApplication_ApplicationEarlyEntryPoint extends BaseApplication.ApplicationEarlyEntryPoint {
}
