/*
 * Holds one static setter that writes a FabPresenterConcern straight into a FormFragment's
 * fabPresenterConcern field, bypassing any Kotlin setter.
 */
package com.fenletix.android.ui.fragments;

import com.fenletix.android.ui.concerns.FabPresenterConcern;

import dagger.MembersInjector;

/**
 * Setter for FormFragment's floating action buttons.
 */
public final class FormFragment_MembersInjector implements MembersInjector<FormFragment<?>> {
  @Override
  public void injectMembers(FormFragment<?> instance) {
    throw null;
  }

  public static void injectFabPresenterConcern(FormFragment<?> instance, FabPresenterConcern fabPresenterConcern) {
    instance.fabPresenterConcern = fabPresenterConcern;
  }
}
