/*
 * Converts lengths between units through their size in metres.
 */
package com.fenletix.android.units

/** Length units by their size in metres. */
enum class LengthUnit(private val metres: Double) : UnitInterface<LengthUnit> {
	MILES(1609.344),
	NAUTICAL_MILE(1852.0),
	KILOMETER(1000.0),
	METER(1.0),
	CENTIMETRES(0.01),
	MILIMETRES(0.001),
	YARDS(0.9144),
	FEET(0.3048),
	INCHES(0.0254);

	/**
	 * Example: 2 MILES to KILOMETER is 2 * 1609.344 / 1000 = 3.218688.
	 */
	override fun convertTo(toUnit: LengthUnit, value: Number): Double = value.toDouble() * metres / toUnit.metres
}
