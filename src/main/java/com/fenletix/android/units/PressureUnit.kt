/*
 * Converts pressures between units through their size in pascals.
 */
package com.fenletix.android.units

/** Pressure units by their size in pascals. */
enum class PressureUnit(private val pascals: Double) : UnitInterface<PressureUnit> {
	STANDARD_ATMOSPHERE(101325.0),
	PASCAL(1.0),
	HECTOPASCAL(100.0),
	KILOPASCAL(1000.0),
	BAR(100000.0),
	MILLIBAR(100.0),
	/**
	 * One torr is a 760th of a standard atmosphere, about 133.32 Pa.
	 */
	TORR(101325 / 760.0);

	override fun convertTo(toUnit: PressureUnit, value: Number): Double = value.toDouble() * pascals / toUnit.pascals
}
