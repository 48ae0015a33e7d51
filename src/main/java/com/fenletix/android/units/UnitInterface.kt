/*
 * Conversion contract for unit types. The self-bound limits convertTo to targets of the same unit
 * type.
 */
package com.fenletix.android.units

interface UnitInterface<E: UnitInterface<E>> {
	fun convertTo(toUnit: E, value: Number): Double

}
