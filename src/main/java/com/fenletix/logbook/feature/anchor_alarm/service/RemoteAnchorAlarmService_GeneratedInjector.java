package com.fenletix.logbook.feature.anchor_alarm.service;

/**
 * Implemented by the generated service component so the service base class can have its fields filled in.
 */
public interface RemoteAnchorAlarmService_GeneratedInjector {
  /**
   * Takes the concrete service so its declared injected fields can be assigned.
   */
  void injectRemoteAnchorAlarmService(RemoteAnchorAlarmService service);
}
