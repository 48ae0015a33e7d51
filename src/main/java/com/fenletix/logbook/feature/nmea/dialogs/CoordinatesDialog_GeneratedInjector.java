/*
 * Interface that Hilt_CoordinatesDialog casts its component to before calling
 * injectCoordinatesDialog once.
 */
package com.fenletix.logbook.feature.nmea.dialogs;

public interface CoordinatesDialog_GeneratedInjector {
  void injectCoordinatesDialog(CoordinatesDialog dialog);
}
