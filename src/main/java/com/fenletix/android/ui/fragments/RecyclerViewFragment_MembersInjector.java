/*
 * Two static setters write a FabPresenterConcern and a Handler directly into a
 * RecyclerViewFragment's fields.
 */
package com.fenletix.android.ui.fragments;

import android.os.Handler;
import com.fenletix.android.ui.concerns.FabPresenterConcern;

import dagger.MembersInjector;

/**
 * Setters for RecyclerViewFragment's floating action buttons and main-thread handler.
 */
public final class RecyclerViewFragment_MembersInjector implements MembersInjector<RecyclerViewFragment<?, ?, ?>> {
  @Override
  public void injectMembers(RecyclerViewFragment<?, ?, ?> instance) {
    throw null;
  }

  public static void injectFabPresenterConcern(RecyclerViewFragment<?, ?, ?> instance, FabPresenterConcern fabPresenterConcern) {
    instance.fabPresenterConcern = fabPresenterConcern;
  }

  /**
   * The Handler is stored as given; the thread it posts to depends on the Looper it was created
   * with.
   */
  public static void injectMainHandler(RecyclerViewFragment<?, ?, ?> instance, Handler mainHandler) {
    instance.mainHandler = mainHandler;
  }
}
