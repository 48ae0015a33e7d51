package com.fenletix.android.sensors.data

import com.fenletix.android.units.LengthUnit
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * DecimalFormat is not thread-safe, so each thread gets its own; the US locale keeps a dot as the
 * decimal separator.
 */
private val COORDINATE_FORMAT = object : ThreadLocal<DecimalFormat>() {
	override fun initialValue(): DecimalFormat = DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.US))
}

/** Mean earth radius in every length unit, indexed by the unit's ordinal. */
@JvmField
val EARTH_RADIUS: DoubleArray = LengthUnit.values()
	.map { LengthUnit.KILOMETER.convertTo(toUnit = it, value = 6371.009) }
	.toDoubleArray()
