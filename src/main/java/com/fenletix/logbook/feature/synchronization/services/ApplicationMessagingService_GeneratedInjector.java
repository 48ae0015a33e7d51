/*
 * Injection hook that Hilt_ApplicationMessagingService casts its generated component to.
 */
package com.fenletix.logbook.feature.synchronization.services;

public interface ApplicationMessagingService_GeneratedInjector {
  void injectApplicationMessagingService(ApplicationMessagingService applicationMessagingService);
}
