/*
 * Interface that Hilt_LocationRationaleFragment casts its generated component to before calling
 * it.
 */
package com.fenletix.android.sensors.fragments;

public interface LocationRationaleFragment_GeneratedInjector {
  void injectLocationRationaleFragment(LocationRationaleFragment locationRationaleFragment);
}
