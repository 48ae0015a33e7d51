/*
 * Declares the method a component calls to inject a BarcodePlaceholderFragment's fields.
 */
package com.fenletix.logbook.feature.camera;

public interface BarcodePlaceholderFragment_GeneratedInjector {
  void injectBarcodePlaceholderFragment(BarcodePlaceholderFragment barcodePlaceholderFragment);
}
