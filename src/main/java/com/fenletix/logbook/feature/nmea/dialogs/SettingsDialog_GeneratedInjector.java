/*
 * Single injection entry that Hilt_SettingsDialog calls on its component once per dialog.
 */
package com.fenletix.logbook.feature.nmea.dialogs;

public interface SettingsDialog_GeneratedInjector {
  void injectSettingsDialog(SettingsDialog dialog);
}
