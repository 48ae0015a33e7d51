/*
 * Feeds NMEA readings into NmeaCalculations and captures what it derives by subscribing to the
 * same BehaviorSubject, keeping the latest CALCULATED value per sensor. One test checks that true
 * heading is the magnetic heading plus the declination at the reported position, and checks the
 * time left to an ETA. The other checks that, with only a magnetic course, apparent wind turns
 * into a direction.
 */
package com.fenletix.android.sensors.nmea

import android.hardware.GeomagneticField
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.Sensor
import com.fenletix.android.sensors.data.SensorData
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NmeaCalculationsTest {
	private val subject = BehaviorSubject.create<SensorData>()
	private val calculated = mutableMapOf<Sensor, Double>()
	private val calculations = NmeaCalculations(subject).also {
		// Subscribed while the calculations are built, so each derived value is caught from the
		// first contribution on; only the first value of each reading is kept.
		subject.filter { it.source == DataSource.CALCULATED }.subscribe { calculated[it.sensor] = it.values[0] }
	}

	@Test
	fun trueHeadingIsMagneticPlusDeclinationAndEteCountsDown() {
		// Variation comes from the position: 54° N 10° E has an easterly declination
		calculations.contribute(Sensor.ALT, doubleArrayOf(0.0), DataSource.NMEA)
		// Latitude comes first and then longitude, matching the field computed below.
		calculations.contribute(Sensor.LOC, doubleArrayOf(54.0, 10.0, Double.NaN, 0.0), DataSource.NMEA)
		// The expected declination comes from the platform's model at 0 m and the current time.
		val declination = GeomagneticField(54f, 10f, 0f, System.currentTimeMillis()).declination.toDouble()
		calculations.contribute(Sensor.HDG_MAGNETIC, doubleArrayOf(100.0), DataSource.NMEA)
		assertEquals(100.0 + declination, calculated[Sensor.HDG_TRUE]!!, 1e-3)
		// The ETA is one hour ahead in epoch seconds, and ETE comes out as the seconds left: 3600,
		// within 2 s for the gap between the two clock readings.
		calculations.contribute(Sensor.ETA, doubleArrayOf(System.currentTimeMillis() / 1000.0 + 3600), DataSource.NMEA)
		assertEquals(3600.0, calculated[Sensor.ETE]!!, 2.0)
	}

	@Test
	fun aMagneticCourseAloneTurnsTheApparentWindAngleIntoADirection() {
		// no position: variation 0, so the true course is the magnetic one
		calculations.contribute(Sensor.COG_MAGNETIC, doubleArrayOf(90.0), DataSource.NMEA)
		calculations.contribute(Sensor.AWA, doubleArrayOf(30.0), DataSource.NMEA)
		// With no variation, a true course of 90° plus an apparent angle of 30° gives a wind
		// direction of 120°.
		assertEquals(120.0, calculated[Sensor.AWD_TRUE]!!, 1e-9)
	}
}
