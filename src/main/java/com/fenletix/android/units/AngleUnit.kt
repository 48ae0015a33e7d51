package com.fenletix.android.units

/** Angle units by their size in degrees. */
enum class AngleUnit(private val degrees: Double) : UnitInterface<AngleUnit> {
	DEGREE(1.0),
	RADIAN(180 / Math.PI);

	override fun convertTo(toUnit: AngleUnit, value: Number): Double = value.toDouble() * degrees / toUnit.degrees

	/**
	 * Kotlin's % keeps the sign of the dividend, so adding 360 moves negative input into range:
	 * -90 gives 270.
	 */
	companion object {
		/** The same direction in degrees within 0 (included) to 360 (excluded). */
		fun normalize(degrees: Double): Double = (degrees % 360 + 360) % 360
	}
}
