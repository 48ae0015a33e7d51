/*
 * Entry point that Hilt_GoogleMapFragment casts its component to and calls on first attach.
 */
package com.fenletix.android.google_map;

public interface GoogleMapFragment_GeneratedInjector {
  void injectGoogleMapFragment(GoogleMapFragment googleMapFragment);
}
