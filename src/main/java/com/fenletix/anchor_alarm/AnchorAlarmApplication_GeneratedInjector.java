package com.fenletix.anchor_alarm;

/**
 * A generated entry point for injection of fields in {@link AnchorAlarmApplication}.
 */
public interface AnchorAlarmApplication_GeneratedInjector {
  /**
   * Injects any members of {@code AnchorAlarmApplication}.
   */
  void injectAnchorAlarmApplication(AnchorAlarmApplication anchorAlarmApplication);
}
