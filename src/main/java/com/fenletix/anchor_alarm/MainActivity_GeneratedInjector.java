package com.fenletix.anchor_alarm;

/**
 * A generated entry point for injection of fields in {@link MainActivity}.
 */
public interface MainActivity_GeneratedInjector {
  /**
   * Injects any members of {@code MainActivity}.
   */
  void injectMainActivity(MainActivity mainActivity);
}
