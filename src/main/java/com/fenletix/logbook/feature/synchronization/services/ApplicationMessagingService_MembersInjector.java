/*
 * Fills an ApplicationMessagingService's Apollo client, persistence helper and account fields from
 * three Dagger providers. The constructor or create stores the providers. injectMembers then takes
 * one value from each, in the order client, persistence helper, account. It passes each value to a
 * static setter that assigns the matching field. A caller can use a setter on its own to set one
 * field without the others.
 */
package com.fenletix.logbook.feature.synchronization.services;

import com.apollographql.apollo.ApolloClient;
import com.fenletix.android.auth.ApplicationAccount;
import com.fenletix.android.persistence.PersistenceHelper;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ApplicationMessagingService_MembersInjector implements MembersInjector<ApplicationMessagingService> {
  private final Provider<ApolloClient> apolloClientProvider;

  private final Provider<PersistenceHelper> persistenceHelperProvider;

  private final Provider<ApplicationAccount> accountProvider;

  public ApplicationMessagingService_MembersInjector(Provider<ApolloClient> apolloClientProvider,
      Provider<PersistenceHelper> persistenceHelperProvider,
      Provider<ApplicationAccount> accountProvider) {
    this.apolloClientProvider = apolloClientProvider;
    this.persistenceHelperProvider = persistenceHelperProvider;
    this.accountProvider = accountProvider;
  }

  /**
   * Factory that does the same as the constructor but returns the injector typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<ApplicationMessagingService> create(
      Provider<ApolloClient> apolloClientProvider,
      Provider<PersistenceHelper> persistenceHelperProvider,
      Provider<ApplicationAccount> accountProvider) {
    return new ApplicationMessagingService_MembersInjector(apolloClientProvider,
        persistenceHelperProvider, accountProvider);
  }

  @Override
  public void injectMembers(ApplicationMessagingService instance) {
    // Each provider's get is called once per field on every injectMembers call, in the order
    // written here.
    injectApolloClient(instance, apolloClientProvider.get());
    injectPersistenceHelper(instance, persistenceHelperProvider.get());
    injectAccount(instance, accountProvider.get());
  }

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
