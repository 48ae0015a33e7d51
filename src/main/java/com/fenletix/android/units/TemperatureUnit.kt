/*
 * Converts temperatures through kelvin: the source offset is added before scaling and the target
 * offset subtracted after.
 */
package com.fenletix.android.units

/** Temperature scales: kelvin = (value + [offset]) * [scale]. */
enum class TemperatureUnit(private val scale: Double, private val offset: Double) : UnitInterface<TemperatureUnit> {
	DEGREE_CELSIUS(1.0, 273.15),
	DEGREE_FAHRENHEIT(5 / 9.0, 459.67),
	KELVIN(1.0, 0.0);

	/**
	 * Example: 100 °C to °F is (100 + 273.15) / (5/9) - 459.67 = 212.
	 */
	override fun convertTo(toUnit: TemperatureUnit, value: Number): Double =
		(value.toDouble() + offset) * scale / toUnit.scale - toUnit.offset
}
