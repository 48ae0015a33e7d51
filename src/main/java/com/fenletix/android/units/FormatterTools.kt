/*
 * Turns nullable numbers into display strings for headings and speeds. The Decoration flags decide
 * whether a unit label and an n/a text are passed to the shared format helper; when a flag is off,
 * null is passed.
 */
package com.fenletix.android.units

import android.content.Context

import com.fenletix.android.support.Decoration
import com.fenletix.android.support.format

fun formatDegrees(number: Number?, context: Context, decoration: Decoration): String? {
	return number.format(
			"000",
			if (decoration.units) context.applicationContext.getString(R.string.degree) else null,
			if (decoration.naValue) context.applicationContext.getString(R.string.int3_na) else null)
}

/**
 * The input is taken to be in knots unless units says otherwise, and it is converted into the
 * speed unit the user picked. A null number skips the conversion and goes to format as null.
 */
fun formatSpeed(number: Number?, context: Context, decoration: Decoration, units: SpeedUnit = SpeedUnit.KNOTS): String? =
	(if (number == null) null else units.convertTo(UnitPreferences.Speed.get(context.applicationContext), number)).format(
			"#0.0",
			if (decoration.units) context.applicationContext.speedUnit() else null,
			if (decoration.naValue) context.applicationContext.getString(R.string.float21_na) else null)
