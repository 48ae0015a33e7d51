/*
 * Interface the component implements so attach can inject NmeaCalcFragment.
 */
package com.fenletix.logbook.feature.nmea.fragments;

public interface NmeaCalcFragment_GeneratedInjector {
  void injectNmeaCalcFragment(NmeaCalcFragment nmeaCalcFragment);
}
