package com.fenletix.android.splash_screen;

/**
 * A generated entry point for injection of fields in {@link ApplicationPrepareService}.
 */
public interface ApplicationPrepareService_GeneratedInjector {
  /**
   * Hilt uses this to inject ApplicationPrepareService's fields.
   */
  void injectApplicationPrepareService(ApplicationPrepareService applicationPrepareService);
}
