package com.fenletix.android.sensors

import android.Manifest
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.fenletix.android.sensors.api.DepthListener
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
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Collections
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
	return NmeaService(context, Dispatchers.IO, LocationSensor(context, handler, Dispatchers.Unconfined),
		PressureSensor(handler, Dispatchers.Unconfined, sensorManager), RelativeHumiditySensor(handler, Dispatchers.Unconfined, sensorManager),
		TemperatureSensor(handler, Dispatchers.Unconfined, sensorManager))
}

/** Waits (idling the main looper) until [done] holds */
fun await(done: () -> Boolean) {
	val end = System.currentTimeMillis() + 10_000
	while (!done()) {
		check(System.currentTimeMillis() < end) { "timed out" }
		shadowOf(Looper.getMainLooper()).idle()
		Thread.sleep(20)
	}
}

@RunWith(RobolectricTestRunner::class)
class NmeaServiceTest {
	private val context = RuntimeEnvironment.getApplication()
	private val service = nmeaService()
	private val registered = mutableListOf<Any>()

	/** Records the sources of the positions and the depths it gets */
	private inner class Recorder(select: NmeaService.Select) : LocationListener, DepthListener {
		val positions: MutableList<DataSource> = Collections.synchronizedList(mutableListOf())
		val depths: MutableList<Double> = Collections.synchronizedList(mutableListOf())
		init { service.registerListener(this, select).also { registered += this } }
		override suspend fun onLocationChanged(latLng: LatLng, time: Long, accuracy: Double?, source: DataSource) { positions += source }
		override suspend fun onLocationChanged(latLng: LatLng, time: Long, accuracy: Double?, speed: Double?, bearing: Double?) {}
		override suspend fun onAltitudeChanged(meters: Double, source: DataSource) {}
		override suspend fun onSpeedChanged(speed: Double, reference: Reference, source: DataSource) {}
		override suspend fun onHeadingChanged(degrees: Double, heading: Heading, reference: Reference, source: DataSource) {}
		override suspend fun onDepthChanged(meters: Double, source: DataSource) { depths += meters }
	}

	@After
	fun tearDown() = registered.forEach(service::unregisterListener)

	private fun gpsFix(time: Long, latitude: Double = 54.0) = shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(
		Location(LocationManager.GPS_PROVIDER).also { it.latitude = latitude; it.longitude = 10.0; it.accuracy = 5f; it.time = time })

	@Test
	fun `settings changed to UDP make it read the datagrams sent to the port`() {
		val depth = Recorder(NmeaService.Select.ALL)
		val port = DatagramSocket(0).use { it.localPort }
		NmeaConnectionPreferences.Protocol.set(context, NmeaProtocol.UDP)
		NmeaConnectionPreferences.Port.set(context, port)
		val bytes = nmea("SDDPT,3.5,0.5").toByteArray()
		DatagramSocket().use { socket ->
			await {
				socket.send(DatagramPacket(bytes, bytes.size, InetAddress.getLoopbackAddress(), port))
				depth.depths.isNotEmpty()
			}
		}
		assertEquals(3.5, depth.depths.first(), 0.0)
	}
}
