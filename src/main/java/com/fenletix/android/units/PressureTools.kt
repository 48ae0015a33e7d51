/*
 * Returns the localized label for the pressure unit chosen in the Pressure setting.
 */
package com.fenletix.android.units

import android.content.Context

fun Context.pressureUnit(): String {
	val preferences = UnitPreferences.Pressure
	val applicationContext = this.applicationContext
	// The when is exhaustive over PressureUnit, so adding a unit requires a new string branch here
	// or the code no longer compiles.
	return when (preferences.get(applicationContext)) {
		PressureUnit.STANDARD_ATMOSPHERE -> applicationContext.getString(R.string.atmospheres)
		PressureUnit.PASCAL -> applicationContext.getString(R.string.pascal)
		PressureUnit.HECTOPASCAL -> applicationContext.getString(R.string.hectopascal)
		PressureUnit.KILOPASCAL -> applicationContext.getString(R.string.kilopascal)
		PressureUnit.BAR -> applicationContext.getString(R.string.bar)
		PressureUnit.MILLIBAR -> applicationContext.getString(R.string.millibar)
		PressureUnit.TORR -> applicationContext.getString(R.string.torr)
	}
}
