/*
 * Static setters each write one value straight into a field of an EnhancedDialogFragment: a
 * ConcernRegistry.Fragment and six CoroutineScopes, in main, background and io variants both with
 * and without the activity prefix. Writing the fields directly means they must be accessible from
 * this package.
 */
package com.fenletix.android.ui.fragments;

import com.fenletix.android.concerns.ConcernRegistry;
import kotlinx.coroutines.CoroutineScope;

import dagger.MembersInjector;

/**
 * Setters for EnhancedDialogFragment's concern registry and coroutine scopes.
 */
public final class EnhancedDialogFragment_MembersInjector implements MembersInjector<EnhancedDialogFragment> {
  @Override
  public void injectMembers(EnhancedDialogFragment instance) {
    throw null;
  }

  /**
   * Assigns the field directly, bypassing any Kotlin setter the property may have.
   */
  public static void injectConcernRegistry(EnhancedDialogFragment instance, ConcernRegistry.Fragment concernRegistry) {
    instance.concernRegistry = concernRegistry;
  }

  /**
   * The activity scopes are set separately from the fragment's own mainScope, backgroundScope and
   * ioScope below; each field needs its own call to be filled.
   */
  public static void injectActivityMainScope(EnhancedDialogFragment instance, CoroutineScope activityMainScope) {
    instance.activityMainScope = activityMainScope;
  }

  public static void injectActivityBackgroundScope(EnhancedDialogFragment instance, CoroutineScope activityBackgroundScope) {
    instance.activityBackgroundScope = activityBackgroundScope;
  }

  public static void injectActivityIoScope(EnhancedDialogFragment instance, CoroutineScope activityIoScope) {
    instance.activityIoScope = activityIoScope;
  }

  /**
   * The scope setters store whatever scope they are given, so the fragment uses exactly that
   * instance.
   */
  public static void injectMainScope(EnhancedDialogFragment instance, CoroutineScope mainScope) {
    instance.mainScope = mainScope;
  }

  public static void injectBackgroundScope(EnhancedDialogFragment instance, CoroutineScope backgroundScope) {
    instance.backgroundScope = backgroundScope;
  }

  public static void injectIoScope(EnhancedDialogFragment instance, CoroutineScope ioScope) {
    instance.ioScope = ioScope;
  }
}
