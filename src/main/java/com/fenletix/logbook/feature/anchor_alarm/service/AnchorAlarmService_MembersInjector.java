/*
 * Fills the five dependency fields of an AnchorAlarmService from Dagger providers. The constructor
 * keeps one Provider per dependency. injectMembers pulls one value from each provider and passes
 * it to the matching static setter, which assigns it straight to the service's field. The static
 * setters can also be called alone to set a single field when a value is already at hand.
 */
package com.fenletix.logbook.feature.anchor_alarm.service;

import com.apollographql.apollo3.ApolloClient;
import com.fenletix.android.persistence.PersistenceHelper;
import com.fenletix.android.sensors.NmeaService;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AnchorAlarmService_MembersInjector implements MembersInjector<AnchorAlarmService> {
  /**
   * Each provider is final and set once in the constructor; whether get() hands back a shared
   * object or a new one is up to the provider, not this class.
   */
  private final Provider<ApolloClient> apolloClientProvider;

  private final Provider<PersistenceHelper> persistenceHelperProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<NmeaService> nmeaServiceProvider;

  private final Provider<ServiceNotificationConcern> serviceNotificationConcernProvider;

  public AnchorAlarmService_MembersInjector(Provider<ApolloClient> apolloClientProvider,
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
  public void injectMembers(AnchorAlarmService instance) {
    // Each setter only assigns one field, so no field depends on another here; the call order
    // matters only if a provider's get() has side effects.
    injectApolloClient(instance, apolloClientProvider.get());
    injectPersistenceHelper(instance, persistenceHelperProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
    injectNmeaService(instance, nmeaServiceProvider.get());
    injectServiceNotificationConcern(instance, serviceNotificationConcernProvider.get());
  }

  public static void injectApolloClient(AnchorAlarmService instance, ApolloClient apolloClient) {
    // Writes the field directly, so the service's fields must be visible to this package, which
    // means they cannot be private.
    instance.apolloClient = apolloClient;
  }

  public static void injectPersistenceHelper(AnchorAlarmService instance,
      PersistenceHelper persistenceHelper) {
    instance.persistenceHelper = persistenceHelper;
  }

  public static void injectIoDispatcher(AnchorAlarmService instance, CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }

  public static void injectNmeaService(AnchorAlarmService instance, NmeaService nmeaService) {
    instance.nmeaService = nmeaService;
  }

  public static void injectServiceNotificationConcern(AnchorAlarmService instance,
      ServiceNotificationConcern serviceNotificationConcern) {
    instance.serviceNotificationConcern = serviceNotificationConcern;
  }
}
