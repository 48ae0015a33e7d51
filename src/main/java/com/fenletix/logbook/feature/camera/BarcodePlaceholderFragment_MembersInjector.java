/*
 * Sets the barcodeScannerConcern field of a BarcodePlaceholderFragment from a Provider. Each
 * injectMembers call fetches one value and hands it to the static setter, which writes the field
 * directly.
 */
package com.fenletix.logbook.feature.camera;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BarcodePlaceholderFragment_MembersInjector implements MembersInjector<BarcodePlaceholderFragment> {
  private final Provider<BarcodeScannerConcern> barcodeScannerConcernProvider;

  public BarcodePlaceholderFragment_MembersInjector(
      Provider<BarcodeScannerConcern> barcodeScannerConcernProvider) {
    this.barcodeScannerConcernProvider = barcodeScannerConcernProvider;
  }

  @Override
  public void injectMembers(BarcodePlaceholderFragment instance) {
    // get() runs on every injection, so whether fragments share one instance depends on how the
    // provider is scoped.
    injectBarcodeScannerConcern(instance, barcodeScannerConcernProvider.get());
  }

  /**
   * The method is static, so code can inject a value it already holds without building an
   * injector; the field must be visible from this package for the assignment to compile.
   */
  public static void injectBarcodeScannerConcern(BarcodePlaceholderFragment instance,
      BarcodeScannerConcern barcodeScannerConcern) {
    instance.barcodeScannerConcern = barcodeScannerConcern;
  }
}
