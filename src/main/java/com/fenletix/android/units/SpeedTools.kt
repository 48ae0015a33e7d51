/*
 * Gives the localized label of the chosen speed unit, which formatSpeed uses as the unit text
 * after converting.
 */
package com.fenletix.android.units

import android.content.Context

fun Context.speedUnit(): String =
	with(this.applicationContext) {
		when (UnitPreferences.Speed.get(this)) {
			SpeedUnit.METER_PER_SECOND -> getString(R.string.mps)
			SpeedUnit.KMH -> getString(R.string.kmh)
			SpeedUnit.MPH -> getString(R.string.mph)
			SpeedUnit.KNOTS -> getString(R.string.knots)
		}
	}
