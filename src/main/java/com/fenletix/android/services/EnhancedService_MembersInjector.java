/*
 * Static setters that assign three coroutine scopes to an EnhancedService's fields, one field per
 * method. All three arguments share the CoroutineScope type, so only the method chosen decides
 * which field receives a given scope.
 */
package com.fenletix.android.services;

import dagger.MembersInjector;

import kotlinx.coroutines.CoroutineScope;

public final class EnhancedService_MembersInjector implements MembersInjector<EnhancedService> {
  @Override
  public void injectMembers(EnhancedService instance) {
    throw null;
  }

  public static void injectIoScope(EnhancedService instance, CoroutineScope ioScope) {
    instance.ioScope = ioScope;
  }

  public static void injectMainScope(EnhancedService instance, CoroutineScope mainScope) {
    instance.mainScope = mainScope;
  }

  public static void injectBackgroundScope(EnhancedService instance, CoroutineScope backgroundScope) {
    instance.backgroundScope = backgroundScope;
  }
}
