/*
 * Drives an NmeaService end to end with two location sources. One is fixes simulated on the
 * platform's GPS provider; the other is NMEA sentences sent over a local TCP socket, which the
 * service reaches through the host and port preferences. Three recorders, each registered with a
 * different Select mode, collect the latitudes they receive, and the test compares their
 * sequences. Helpers build checksummed sentences, build the service with its sensors on the main
 * looper, and poll with that looper idled so that asynchronous delivery lands before the
 * assertions.
 */
package com.fenletix.android.sensors

import android.Manifest
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.fenletix.android.sensors.api.Heading
import com.fenletix.android.sensors.api.LocationListener
import com.fenletix.android.sensors.api.Reference
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.sensors.sensors.LocationSensor
import com.fenletix.android.sensors.sensors.PressureSensor
import com.fenletix.android.sensors.sensors.RelativeHumiditySensor
import com.fenletix.android.sensors.sensors.TemperatureSensor
import java.io.PrintWriter
import java.net.ServerSocket
import java.util.Calendar
import java.util.Collections
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An NMEA sentence with its checksum */
fun nmea(body: String) = "$$body*%02X".format(body.fold(0) { sum, c -> sum xor c.code })

/** The sensors' service as the application builds it, reading the NMEA source of the settings */
fun nmeaService(): NmeaService {
	val context = RuntimeEnvironment.getApplication()
	val handler = Handler(Looper.getMainLooper())
	val sensorManager = context.getSystemService(SensorManager::class.java)!!
	// The sensors use Unconfined, so their callbacks go on in whatever thread fires them, here the
	// main looper's handler; the service itself is given IO.
	return NmeaService(context, Dispatchers.IO, LocationSensor(context, handler, Dispatchers.Unconfined),
		PressureSensor(handler, Dispatchers.Unconfined, sensorManager), RelativeHumiditySensor(handler, Dispatchers.Unconfined, sensorManager),
		TemperatureSensor(handler, Dispatchers.Unconfined, sensorManager))
}

/** Waits (idling the main looper) until [done] holds */
fun await(done: () -> Boolean) {
	// The deadline is fixed once, so the whole wait is bounded at 10 s however often done is
	// polled.
	val end = System.currentTimeMillis() + 10_000
	while (!done()) {
		check(System.currentTimeMillis() < end) { "timed out" }
		// Idling runs whatever is posted to the main looper, such as platform location callbacks,
		// and the sleep gives the other threads time to move.
		shadowOf(Looper.getMainLooper()).idle()
		Thread.sleep(20)
	}
}

@RunWith(RobolectricTestRunner::class)
class NmeaServiceTest {
	private val context = RuntimeEnvironment.getApplication()
	private val service = nmeaService()
	/**
	 * Each recorder adds itself here so that tearDown can unregister it from the service.
	 */
	private val registered = mutableListOf<Any>()

	/** Records the latitudes of the positions it gets */
	private inner class Recorder(select: NmeaService.Select) : LocationListener {
		val latitudes: MutableList<Double> = Collections.synchronizedList(mutableListOf())
		init { service.registerListener(this, select).also { registered += this } }
		// Only this overload records, and the assertions show that positions arrive through it.
		override suspend fun onLocationChanged(latLng: LatLng, time: Long, accuracy: Double?, source: DataSource) { latitudes += latLng.latitude }
		override suspend fun onLocationChanged(latLng: LatLng, time: Long, accuracy: Double?, speed: Double?, bearing: Double?) {}
		override suspend fun onAltitudeChanged(meters: Double, source: DataSource) {}
		override suspend fun onSpeedChanged(speed: Double, reference: Reference, source: DataSource) {}
		override suspend fun onHeadingChanged(degrees: Double, heading: Heading, reference: Reference, source: DataSource) {}
	}

	@After
	fun tearDown() = registered.forEach(service::unregisterListener)

	/** A device fix; the platform hands on fixes 1 s (of elapsed realtime) and 10 m apart, as LocationSensor asks */
	private fun gpsFix(time: Long, latitude: Double) = shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(
		Location(LocationManager.GPS_PROVIDER).also { it.latitude = latitude; it.longitude = 10.0; it.accuracy = 5f; it.time = time; it.elapsedRealtimeNanos = time * 1_000_000 })

	/** The sentence [body] of a fix at [time], whose UTC time and date are %1$tH%1$tM%1$tS and %1$td%1$tm%1$ty */
	private fun fixAt(time: Long, body: String) = nmea(body.format(Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = time }))

	@Test
	fun `with device fixes and NMEA fixes over TCP, ALL gets every fix, LATEST drops an older one, SENSOR_PRIORITY keeps to the device`() {
		// Granted so that the location sensor may receive GPS fixes.
		shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
		// Port 0 lets the system pick a free port, and the timeout keeps accept from blocking for
		// more than 10 s.
		val server = ServerSocket(0).apply { soTimeout = 10_000 }
		// Set before any recorder registers, so the service finds the local server when it
		// connects.
		NmeaConnectionPreferences.Host.set(context, "127.0.0.1")
		NmeaConnectionPreferences.Port.set(context, server.localPort)
		val (all, latest, priority) = listOf(NmeaService.Select.ALL, NmeaService.Select.LATEST, NmeaService.Select.SENSOR_PRIORITY).map { Recorder(it) }
		val source = PrintWriter(server.accept().getOutputStream(), true)
		val time = System.currentTimeMillis() / 1000 * 1000 - 60_000 // the times of receipt fall between the NMEA fixes and the last device fix
		// First device fix at t, latitude 54.0.
		gpsFix(time, 54.0)
		await { all.latitudes.size == 1 }
		// RMC carries both time and date; 54°30.000' N is 54.5, stamped t + 5 s.
		source.println(fixAt(time + 5000, "GPRMC,%1\$tH%1\$tM%1\$tS,A,5430.000,N,01000.000,E,,,%1\$td%1\$tm%1\$ty,,"))
		await { all.latitudes.size == 2 }
		source.println(fixAt(time + 2000, "GPGGA,%1\$tH%1\$tM%1\$tS,5415.000,N,01000.000,E,1,08,0.9,,M,,M,,")) // a time without a date
		// GGA gives 54°15.000' N = 54.25, stamped t + 2 s: after the first device fix but before
		// the RMC fix.
		await { all.latitudes.size == 3 }
		// The second device fix comes 120 s later and about 1.1 km north (0.01° of latitude), so
		// it passes the 1 s and 10 m thresholds.
		gpsFix(time + 120_000, 54.01)
		// Waiting until all three have this last fix means each has seen everything before the
		// comparison.
		await { listOf(all, latest, priority).all { it.latitudes.lastOrNull() == 54.01 } }
		// ALL gets the four fixes in the order they arrived.
		assertEquals(listOf(54.0, 54.5, 54.25, 54.01), all.latitudes)
		// LATEST drops 54.25 because its time, t + 2 s, is older than the t + 5 s fix it already
		// delivered.
		assertEquals(listOf(54.0, 54.5, 54.01), latest.latitudes)
		// SENSOR_PRIORITY passes only the two device fixes and skips both NMEA ones.
		assertEquals(listOf(54.0, 54.01), priority.latitudes)
		server.close()
	}
}
