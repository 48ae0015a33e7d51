package com.fenletix.logbook.feature.synchronization.services;

import com.apollographql.apollo.ApolloClient;
import com.fenletix.android.auth.ApplicationAccount;
import com.fenletix.android.persistence.PersistenceHelper;

import dagger.MembersInjector;

/**
 * Each setter writes its field directly, so the fields must be visible to this package and null
 * values are stored unchecked.
 */
public final class ApplicationMessagingService_MembersInjector implements MembersInjector<ApplicationMessagingService> {
  public static void injectApolloClient(ApplicationMessagingService instance,
      ApolloClient apolloClient) {
    instance.apolloClient = apolloClient;
  }

  public static void injectPersistenceHelper(ApplicationMessagingService instance,
      PersistenceHelper persistenceHelper) {
    instance.persistenceHelper = persistenceHelper;
  }

  public static void injectAccount(ApplicationMessagingService instance,
      ApplicationAccount account) {
    instance.account = account;
  }
}
