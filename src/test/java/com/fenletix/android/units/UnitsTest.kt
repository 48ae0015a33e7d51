/*
 * Spot-checks one conversion for each kind of unit, and the normalizer's wrap of a negative angle.
 */
package com.fenletix.android.units

import org.junit.Assert.assertEquals
import org.junit.Test

class UnitsTest {
    @Test
    fun convertsWithinEachKindOfUnit() {
        assertEquals(1852.0, LengthUnit.NAUTICAL_MILE.convertTo(LengthUnit.METER, 1), 1e-9)
        // 1852 m in 3600 s is one nautical mile an hour, which is exactly one knot.
        assertEquals(1.0, SpeedUnit.METER_PER_SECOND.convertTo(SpeedUnit.KNOTS, 1852 / 3600.0), 1e-9)
        assertEquals(1013.25, PressureUnit.STANDARD_ATMOSPHERE.convertTo(PressureUnit.HECTOPASCAL, 1), 1e-9)
        assertEquals(212.0, TemperatureUnit.DEGREE_CELSIUS.convertTo(TemperatureUnit.DEGREE_FAHRENHEIT, 100), 1e-9)
        // −40 reads the same in both scales, so converting it back must return it unchanged.
        assertEquals(-40.0, TemperatureUnit.DEGREE_FAHRENHEIT.convertTo(TemperatureUnit.DEGREE_CELSIUS, -40), 1e-9)
        assertEquals(270.0, AngleUnit.normalize(-90.0), 0.0)
    }
}
