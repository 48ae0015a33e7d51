/*
 * Final class implementing Dagger's raw Provider interface, overriding only get.
 */
package com.fenletix.android.sensors.sensors;

import dagger.internal.Provider;

public final class RelativeHumiditySensor_Factory implements Provider {
  @Override
  public final Object get() {
    throw null;
  }
}
