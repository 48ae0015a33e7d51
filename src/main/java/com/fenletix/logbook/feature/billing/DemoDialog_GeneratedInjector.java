/*
 * Component entry point that Hilt_DemoDialog casts its component to when it injects a DemoDialog.
 */
package com.fenletix.logbook.feature.billing;

public interface DemoDialog_GeneratedInjector {
  void injectDemoDialog(DemoDialog demoDialog);
}
