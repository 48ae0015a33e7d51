/*
 * Maps the stored length-unit choice to its localized label, reading the setting and the strings
 * through the application context.
 */
package com.fenletix.android.units

import android.content.Context

import com.fenletix.android.preferences.Preferences

/**
 * The preference argument decides which setting is read, so one function serves both the normal
 * and the small distance settings. The when must cover every LengthUnit, so adding a constant will
 * not compile until it gets a label here.
 */
fun Context.distanceUnit(preference: Preferences<LengthUnit>): String {
	val applicationContext = this.applicationContext
	return when (preference.get(applicationContext)) {
		LengthUnit.MILES -> applicationContext.getString(R.string.miles)
		LengthUnit.NAUTICAL_MILE -> applicationContext.getString(R.string.nautical_miles)
		LengthUnit.KILOMETER -> applicationContext.getString(R.string.kilometres)
		LengthUnit.METER -> applicationContext.getString(R.string.metres)
		LengthUnit.CENTIMETRES -> applicationContext.getString(R.string.centimetres)
		LengthUnit.MILIMETRES -> applicationContext.getString(R.string.milimetres)
		LengthUnit.YARDS -> applicationContext.getString(R.string.yards)
		LengthUnit.FEET -> applicationContext.getString(R.string.feet)
		LengthUnit.INCHES -> applicationContext.getString(R.string.inches)
	}
}

/**
 * Reads the DistanceSmall setting, not Distance.
 */
fun Context.smallDistanceUnit(): String = this.applicationContext.distanceUnit(UnitPreferences.DistanceSmall)
