/*
 * Entry point whose method Hilt_WifiDialog's onAttach calls once per dialog.
 */
package com.fenletix.android.network_ui;

public interface WifiDialog_GeneratedInjector {
  void injectWifiDialog(WifiDialog wifiDialog);
}
