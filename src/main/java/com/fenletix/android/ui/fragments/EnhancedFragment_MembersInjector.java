/*
 * Offers one static setter per injected member of EnhancedFragment, thirteen in all: the concern
 * registry, application context, worker progress and snack bar concerns, three dispatchers and six
 * scopes. Each setter writes its argument directly into the member's backing field. This works
 * from Java because Kotlin protected members, and lateinit fields behind protected setters,
 * compile to Java protected ones, which are visible within the package. Since onDestroy cancels
 * mainScope, backgroundScope and ioScope, those three setters must run before the fragment is
 * destroyed.
 */
package com.fenletix.android.ui.fragments;

import android.content.Context;
import com.fenletix.android.concerns.ConcernRegistry;
import com.fenletix.android.interaction.SnackBarConcern;
import com.fenletix.android.ui.concerns.WorkerProgressConcern;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import dagger.MembersInjector;

/**
 * Setters for the members every EnhancedFragment shares; the interaction is set on its property.
 */
public final class EnhancedFragment_MembersInjector implements MembersInjector<EnhancedFragment<?>> {
  @Override
  public void injectMembers(EnhancedFragment<?> instance) {
    throw null;
  }

  public static void injectConcernRegistry(EnhancedFragment<?> instance, ConcernRegistry.Fragment concernRegistry) {
    instance.concernRegistry = concernRegistry;
  }

  /**
   * Writes the field behind a property whose setter is protected, so Kotlin code outside the
   * subclasses still sees it as read-only.
   */
  public static void injectApplicationContext(EnhancedFragment<?> instance, Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectWorkerProgressConcern(EnhancedFragment<?> instance, WorkerProgressConcern workerProgressConcern) {
    instance.workerProgressConcern = workerProgressConcern;
  }

  public static void injectSnackBarConcern(EnhancedFragment<?> instance, SnackBarConcern snackBarConcern) {
    instance.snackBarConcern = snackBarConcern;
  }

  /**
   * The three dispatchers are stored independently; nothing here ties them to the scopes set
   * below.
   */
  public static void injectMainDispatcher(EnhancedFragment<?> instance, CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }

  public static void injectBackgroundDispatcher(EnhancedFragment<?> instance, CoroutineDispatcher backgroundDispatcher) {
    instance.backgroundDispatcher = backgroundDispatcher;
  }

  public static void injectIoDispatcher(EnhancedFragment<?> instance, CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }

  public static void injectActivityMainScope(EnhancedFragment<?> instance, CoroutineScope activityMainScope) {
    instance.activityMainScope = activityMainScope;
  }

  public static void injectActivityBackgroundScope(EnhancedFragment<?> instance, CoroutineScope activityBackgroundScope) {
    instance.activityBackgroundScope = activityBackgroundScope;
  }

  public static void injectActivityIoScope(EnhancedFragment<?> instance, CoroutineScope activityIoScope) {
    instance.activityIoScope = activityIoScope;
  }

  /**
   * This scope, along with backgroundScope and ioScope, is cancelled in
   * EnhancedFragment.onDestroy, so it should not be shared with anything that must outlive the
   * fragment.
   */
  public static void injectMainScope(EnhancedFragment<?> instance, CoroutineScope mainScope) {
    instance.mainScope = mainScope;
  }

  public static void injectBackgroundScope(EnhancedFragment<?> instance, CoroutineScope backgroundScope) {
    instance.backgroundScope = backgroundScope;
  }

  public static void injectIoScope(EnhancedFragment<?> instance, CoroutineScope ioScope) {
    instance.ioScope = ioScope;
  }
}
