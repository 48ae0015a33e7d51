/*
 * Static setters that write the persistence helper, the account and two coroutine dispatchers into
 * an ApplicationPrepareService's fields, one field per method. Each assigns its argument directly,
 * replacing any earlier value.
 */
package com.fenletix.android.splash_screen;

import com.fenletix.android.auth.ApplicationAccount;
import com.fenletix.android.persistence.PersistenceHelper;

import dagger.MembersInjector;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ApplicationPrepareService_MembersInjector implements MembersInjector<ApplicationPrepareService> {
  @Override
  public void injectMembers(ApplicationPrepareService instance) {
    throw null;
  }

  public static void injectPersistenceHelper(ApplicationPrepareService instance,
      PersistenceHelper persistenceHelper) {
    instance.persistenceHelper = persistenceHelper;
  }

  public static void injectAccount(ApplicationPrepareService instance,
      ApplicationAccount account) {
    instance.account = account;
  }

  /**
   * The IO and main dispatchers share one type, so only the method chosen decides which field
   * receives a given dispatcher.
   */
  public static void injectIoDispatcher(ApplicationPrepareService instance,
      CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }

  public static void injectMainDispatcher(ApplicationPrepareService instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }
}
