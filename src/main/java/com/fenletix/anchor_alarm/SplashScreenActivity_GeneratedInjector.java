package com.fenletix.anchor_alarm;

/**
 * A generated entry point for injection of fields in {@link SplashScreenActivity}.
 */
public interface SplashScreenActivity_GeneratedInjector {
  /**
   * Injects any members of {@code SplashScreenActivity}.
   */
  void injectSplashScreenActivity(SplashScreenActivity splashScreenActivity);
}
