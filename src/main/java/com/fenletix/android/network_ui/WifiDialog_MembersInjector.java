/*
 * Sets a WifiDialog's connectivity manager, application context and Wi-Fi manager from three
 * providers supplied at construction. injectMembers reads one value from each provider per call
 * and passes it to a public static setter that assigns the field directly; those setters can also
 * be called alone with values obtained elsewhere.
 */
package com.fenletix.android.network_ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WifiDialog_MembersInjector implements MembersInjector<WifiDialog> {
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  /**
   * Supplies the value stored in applicationContext; the provider decides which context that is.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<WifiManager> wifiManagerProvider;

  public WifiDialog_MembersInjector(Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<Context> applicationContextProvider, Provider<WifiManager> wifiManagerProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.wifiManagerProvider = wifiManagerProvider;
  }

  @Override
  public void injectMembers(WifiDialog instance) {
    // Order is connectivity manager, application context, then Wi-Fi manager; a provider that
    // throws leaves the later fields unset.
    injectConnectivityManager(instance, connectivityManagerProvider.get());
    injectApplicationContext(instance, applicationContextProvider.get());
    injectWifiManager(instance, wifiManagerProvider.get());
  }

  public static void injectConnectivityManager(WifiDialog instance,
      ConnectivityManager connectivityManager) {
    // Direct field write, so the field must be visible from this package.
    instance.connectivityManager = connectivityManager;
  }

  public static void injectApplicationContext(WifiDialog instance, Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectWifiManager(WifiDialog instance, WifiManager wifiManager) {
    instance.wifiManager = wifiManager;
  }
}
