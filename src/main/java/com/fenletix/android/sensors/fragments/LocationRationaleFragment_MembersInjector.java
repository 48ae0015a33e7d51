/*
 * Static setters that write each given dependency straight into the matching field of a
 * LocationRationaleFragment, one field per method. Each assigns its argument as given, replacing
 * any earlier value, so passing null leaves the field null.
 */
package com.fenletix.android.sensors.fragments;

import com.fenletix.android.interaction.Interaction;
import com.fenletix.android.sensors.SensorsPlugin;

import dagger.MembersInjector;

public final class LocationRationaleFragment_MembersInjector implements MembersInjector<LocationRationaleFragment> {
  @Override
  public void injectMembers(LocationRationaleFragment instance) {
    throw null;
  }

  public static void injectInteraction(LocationRationaleFragment instance, Interaction interaction) {
    instance.interaction = interaction;
  }

  public static void injectSensorsPlugin(LocationRationaleFragment instance,
      SensorsPlugin sensorsPlugin) {
    instance.sensorsPlugin = sensorsPlugin;
  }
}
