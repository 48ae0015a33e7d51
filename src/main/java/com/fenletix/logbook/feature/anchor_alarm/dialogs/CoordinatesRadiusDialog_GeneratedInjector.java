/*
 * Declares the call through which a component injects a CoordinatesRadiusDialog's fields.
 */
package com.fenletix.logbook.feature.anchor_alarm.dialogs;

public interface CoordinatesRadiusDialog_GeneratedInjector {
  void injectCoordinatesRadiusDialog(CoordinatesRadiusDialog dialog);
}
