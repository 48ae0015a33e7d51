/*
 * Fills the five dependency fields of a RemoteAnchorAlarmService, which are the same five that the
 * anchor alarm service receives. The constructor stores the providers. injectMembers reads one
 * value from each in turn and hands it to a static setter that writes the field. The setters are
 * public and static, so a single field can be set without building this injector.
 */
package com.fenletix.logbook.feature.anchor_alarm.service;

import com.apollographql.apollo3.ApolloClient;
import com.fenletix.android.persistence.PersistenceHelper;
import com.fenletix.android.sensors.NmeaService;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RemoteAnchorAlarmService_MembersInjector implements MembersInjector<RemoteAnchorAlarmService> {
  /**
   * The providers are final fields fixed at construction; nothing here caches what they return.
   */
  private final Provider<ApolloClient> apolloClientProvider;

  private final Provider<PersistenceHelper> persistenceHelperProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<NmeaService> nmeaServiceProvider;

  private final Provider<ServiceNotificationConcern> serviceNotificationConcernProvider;

  public RemoteAnchorAlarmService_MembersInjector(Provider<ApolloClient> apolloClientProvider,
      Provider<PersistenceHelper> persistenceHelperProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<NmeaService> nmeaServiceProvider,
      Provider<ServiceNotificationConcern> serviceNotificationConcernProvider) {
    this.apolloClientProvider = apolloClientProvider;
    this.persistenceHelperProvider = persistenceHelperProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.nmeaServiceProvider = nmeaServiceProvider;
    this.serviceNotificationConcernProvider = serviceNotificationConcernProvider;
  }

  @Override
  public void injectMembers(RemoteAnchorAlarmService instance) {
    // Every call to injectMembers calls get() on all five providers again. Injecting the same
    // service twice can therefore swap in different objects if a provider is not scoped.
    injectApolloClient(instance, apolloClientProvider.get());
    injectPersistenceHelper(instance, persistenceHelperProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
    injectNmeaService(instance, nmeaServiceProvider.get());
    injectServiceNotificationConcern(instance, serviceNotificationConcernProvider.get());
  }

  public static void injectApolloClient(RemoteAnchorAlarmService instance,
      ApolloClient apolloClient) {
    // A plain field assignment, so the target field must be accessible from this package.
    instance.apolloClient = apolloClient;
  }

  public static void injectPersistenceHelper(RemoteAnchorAlarmService instance,
      PersistenceHelper persistenceHelper) {
    instance.persistenceHelper = persistenceHelper;
  }

  public static void injectIoDispatcher(RemoteAnchorAlarmService instance,
      CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }

  public static void injectNmeaService(RemoteAnchorAlarmService instance, NmeaService nmeaService) {
    // No null check is made here; whatever the provider returned, null included, is stored as is.
    instance.nmeaService = nmeaService;
  }

  public static void injectServiceNotificationConcern(RemoteAnchorAlarmService instance,
      ServiceNotificationConcern serviceNotificationConcern) {
    instance.serviceNotificationConcern = serviceNotificationConcern;
  }
}
