/*
 * Holds one preference object per measured quantity. Each ties a unit enum to a string-resource
 * key and a string-resource default, and the formatting and label functions read the chosen unit
 * through these objects.
 */
package com.fenletix.android.units

import com.fenletix.android.preferences.Preferences

object UnitPreferences {
	object Temperature : Preferences<TemperatureUnit>(
			enumClass = TemperatureUnit::class,
			keyRes = R.string.preferences_temperature_unit_key,
			defaultValueRes = R.string.preferences_temperature_unit_default)

	/**
	 * Read by formatSpeed as its conversion target and by speedUnit for the label, so the
	 * converted number and its label come from the same setting.
	 */
	object Speed : Preferences<SpeedUnit>(
			enumClass = SpeedUnit::class,
			keyRes = R.string.preferences_speed_unit_key,
			defaultValueRes = R.string.preferences_speed_unit_default)

	object Distance : Preferences<LengthUnit>(
			enumClass = LengthUnit::class,
			keyRes = R.string.preferences_distance_unit_key,
			defaultValueRes = R.string.preferences_distance_unit_default)

	/**
	 * Uses the same enum as Distance but has its own key and default, so short lengths can use a
	 * different unit from long distances.
	 */
	object DistanceSmall : Preferences<LengthUnit>(
			enumClass = LengthUnit::class,
			keyRes = R.string.preferences_distance_small_unit_key,
			defaultValueRes = R.string.preferences_distance_small_unit_default)

	object Pressure : Preferences<PressureUnit>(
			enumClass = PressureUnit::class,
			keyRes = R.string.preferences_pressure_unit_key,
			defaultValueRes = R.string.preferences_pressure_unit_default)

}
