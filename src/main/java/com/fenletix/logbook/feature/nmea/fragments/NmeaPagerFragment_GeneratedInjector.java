/*
 * Interface the component implements to inject NmeaPagerFragment on attach.
 */
package com.fenletix.logbook.feature.nmea.fragments;

public interface NmeaPagerFragment_GeneratedInjector {
  void injectNmeaPagerFragment(NmeaPagerFragment nmeaPagerFragment);
}
