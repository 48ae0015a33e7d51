/*
 * Gives the localized label of the user's chosen temperature unit.
 */
package com.fenletix.android.units

import android.content.Context

fun Context.temperatureUnit(): String =
	with(this.applicationContext) {
		// The setting is read with the original receiver context, while the labels come from the
		// application context.
		when (UnitPreferences.Temperature.get(this@temperatureUnit)) {
			TemperatureUnit.DEGREE_CELSIUS -> getString(R.string.degree_celsius)
			TemperatureUnit.DEGREE_FAHRENHEIT -> getString(R.string.degree_fahrenheit)
			TemperatureUnit.KELVIN -> getString(R.string.kelvin)
		}
	}
