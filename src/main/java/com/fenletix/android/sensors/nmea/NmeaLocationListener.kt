package com.fenletix.android.sensors.nmea

import com.fenletix.android.sensors.api.Heading
import com.fenletix.android.sensors.api.LocationListener
import com.fenletix.android.sensors.api.Reference
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.sensors.data.Sensor

/**
 * LOC values are laid out as latitude, longitude, accuracy and timestamp bits. LOC_FULL appends
 * speed and bearing and is always tagged DataSource.SENSOR. A missing optional value becomes
 * NaN. Receivers must reinterpret the timestamp slot's bits rather than use it as a number.
 */
class NmeaLocationListener(
	private val contribute: suspend (Sensor, DoubleArray, DataSource) -> Unit) : LocationListener {

	// The timestamp travels as the raw bits of a double
	override suspend fun onLocationChanged(lng: LatLng, timestamp: Long, accuracy: Double?, source: DataSource) =
			contribute(Sensor.LOC, doubleArrayOf(
					lng.latitude,
					lng.longitude,
					accuracy ?: Double.NaN,
					Double.fromBits(timestamp)),
					   source)

	override suspend fun onAltitudeChanged(value: Double, source: DataSource) =
			contribute(Sensor.ALT, doubleArrayOf(value), source)

	/**
	 * The when covers every Reference value, so a new Reference will not compile until it is
	 * mapped here.
	 */
	override suspend fun onSpeedChanged(value: Double, reference: Reference, source: DataSource) = when (reference) {
		Reference.POSITIONING -> contribute(Sensor.SOG, doubleArrayOf(value), source)
		Reference.WATER -> contribute(Sensor.STW, doubleArrayOf(value), source)
	}

	/**
	 * Combinations other than these four are dropped without contributing anything.
	 */
	override suspend fun onHeadingChanged(value: Double, heading: Heading, reference: Reference, source: DataSource) = when {
		reference == Reference.POSITIONING && heading == Heading.TRUE -> contribute(Sensor.COG_TRUE, doubleArrayOf(value), source)
		reference == Reference.POSITIONING && heading == Heading.MAGNETIC -> contribute(Sensor.COG_MAGNETIC, doubleArrayOf(value), source)
		reference == Reference.WATER && heading == Heading.TRUE -> contribute(Sensor.HDG_TRUE, doubleArrayOf(value), source)
		reference == Reference.WATER && heading == Heading.MAGNETIC -> contribute(Sensor.HDG_MAGNETIC, doubleArrayOf(value), source)
		else -> Unit
	}

	// The timestamp travels as the raw bits of a double
	override suspend fun onLocationChanged(lng: LatLng, timestamp: Long, accuracy: Double?, speed: Double?, bearing: Double?) =
			contribute(Sensor.LOC_FULL, doubleArrayOf(
					lng.latitude,
					lng.longitude,
					accuracy ?: Double.NaN,
					Double.fromBits(timestamp),
					speed ?: Double.NaN,
					bearing ?: Double.NaN),
					   DataSource.SENSOR)
}
