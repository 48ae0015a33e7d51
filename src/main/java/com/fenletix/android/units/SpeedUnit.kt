package com.fenletix.android.units

/** Speed units by their size in metres per second. */
enum class SpeedUnit(private val metresPerSecond: Double) : UnitInterface<SpeedUnit> {
	METER_PER_SECOND(1.0),
	KMH(1 / 3.6),
	MPH(0.44704),
	/**
	 * One knot is one nautical mile (1852 m) per hour, about 0.5144 m/s.
	 */
	KNOTS(1852 / 3600.0);

	override fun convertTo(toUnit: SpeedUnit, value: Number): Double = value.toDouble() * metresPerSecond / toUnit.metresPerSecond
}
