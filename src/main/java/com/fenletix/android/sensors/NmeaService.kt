/*
 * Runs one pipeline from every source to the listeners. The first registerListener starts plugins,
 * watches the NMEA settings and connects; the last unregisterListener undoes all this. Received
 * NMEA text is split into sentences, read into sensor values and passed to NmeaCalculations with
 * its source, as are the values NmeaListeners reports through contribute. Whatever calculations
 * emits is recorded as the last value per sensor and per source, then queued on an unlimited
 * channel together with connection changes and sentence maps. One coroutine drains that channel
 * and hands each event to the listeners, filtering sensor values by each listener's Select.
 */
package com.fenletix.android.sensors

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.util.SparseIntArray
import androidx.core.content.ContextCompat
import com.fenletix.android.sensors.api.DepthListener
import com.fenletix.android.sensors.api.Heading
import com.fenletix.android.sensors.api.HeadingListener
import com.fenletix.android.sensors.api.HumidityListener
import com.fenletix.android.sensors.api.LocationListener
import com.fenletix.android.sensors.api.LogListener
import com.fenletix.android.sensors.api.NmeaConnectionListener
import com.fenletix.android.sensors.api.NmeaSentenceListener
import com.fenletix.android.sensors.api.PressureListener
import com.fenletix.android.sensors.api.Reference
import com.fenletix.android.sensors.api.RpmListener
import com.fenletix.android.sensors.api.SensorListener
import com.fenletix.android.sensors.api.SensorPlugin
import com.fenletix.android.sensors.api.SpeedListener
import com.fenletix.android.sensors.api.TemperatureListener
import com.fenletix.android.sensors.api.TemperatureReference
import com.fenletix.android.sensors.api.Wind
import com.fenletix.android.sensors.api.WindListener
import com.fenletix.android.sensors.connection.ProtocolConnection
import com.fenletix.android.sensors.connection.TcpConnection
import com.fenletix.android.sensors.connection.UdpConnection
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.sensors.data.Sensor
import com.fenletix.android.sensors.data.SensorData
import com.fenletix.android.sensors.nmea.NmeaCalculations
import com.fenletix.android.sensors.nmea.NmeaListeners
import com.fenletix.android.sensors.sensors.AbstractSensor
import com.fenletix.android.sensors.sensors.LocationSensor
import com.fenletix.android.sensors.sensors.PressureSensor
import com.fenletix.android.sensors.sensors.RelativeHumiditySensor
import com.fenletix.android.sensors.sensors.TemperatureSensor
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.sharedPreferences
import com.fenletix.android.units.PressureUnit
import com.fenletix.android.units.SpeedUnit
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.io.IOException
import java.util.GregorianCalendar
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.sf.marineapi.nmea.parser.SentenceFactory
import net.sf.marineapi.nmea.sentence.DepthSentence
import net.sf.marineapi.nmea.sentence.DateSentence
import net.sf.marineapi.nmea.sentence.GGASentence
import net.sf.marineapi.nmea.sentence.GLLSentence
import net.sf.marineapi.nmea.sentence.HDGSentence
import net.sf.marineapi.nmea.sentence.HeadingSentence
import net.sf.marineapi.nmea.sentence.MDASentence
import net.sf.marineapi.nmea.sentence.MTWSentence
import net.sf.marineapi.nmea.sentence.MWDSentence
import net.sf.marineapi.nmea.sentence.MWVSentence
import net.sf.marineapi.nmea.sentence.PositionSentence
import net.sf.marineapi.nmea.sentence.RMCSentence
import net.sf.marineapi.nmea.sentence.RPMSentence
import net.sf.marineapi.nmea.sentence.Sentence
import net.sf.marineapi.nmea.sentence.TimeSentence
import net.sf.marineapi.nmea.sentence.VHWSentence
import net.sf.marineapi.nmea.sentence.VLWSentence
import net.sf.marineapi.nmea.sentence.VTGSentence
import net.sf.marineapi.nmea.util.DataStatus
import net.sf.marineapi.nmea.util.GpsFixQuality
import net.sf.marineapi.nmea.util.Units
import timber.log.Timber

/**
 * One place for every sensor value: the device sensors (started while some listener needs them and
 * their permissions are granted) and the NMEA source the settings name (TCP or UDP). Every value
 * goes through [NmeaCalculations], which derives the related ones, and is then handed, in order, to
 * each registered listener that implements the matching interface of the api package.
 */
class NmeaService(
	private val applicationContext: Context,
	private val ioDispatcher: CoroutineDispatcher,
	private val locationSensor: LocationSensor,
	private val pressureSensor: PressureSensor,
	private val relativeHumiditySensor: RelativeHumiditySensor,
	private val temperatureSensor: TemperatureSensor
) : SharedPreferences.OnSharedPreferenceChangeListener {

	/** Which values of a sensor a listener gets when several sources give it */
	enum class Select {
		/** Every value of every source */
		ALL,

		/** Only values newer than the last one handed on (for positions: by fix time), whatever the source */
		LATEST,

		/** One source at a time: the device's own sensors first, then NMEA, plugins, calculated values */
		SENSOR_PRIORITY
	}

	/**
	 * SupervisorJob keeps a failing child, such as the connection loop, from cancelling the event
	 * loop.
	 */
	private val scope = CoroutineScope(SupervisorJob() + ioDispatcher)
	private val calculations = NmeaCalculations(BehaviorSubject.create())
	/**
	 * NmeaListeners calls back into contribute, so device sensor values take the same path as NMEA
	 * ones.
	 */
	private val nmeaListeners = NmeaListeners(locationSensor, pressureSensor, relativeHumiditySensor, temperatureSensor, ::contribute)
	/**
	 * Registering the same listener again replaces its Registration, which resets its LATEST
	 * history.
	 */
	private val registrations = ConcurrentHashMap<Any, Registration>()
	private val last = ConcurrentHashMap<Sensor, SensorData>()
	/**
	 * Timestamp of the newest value for each sensor and source; SENSOR_PRIORITY compares against
	 * it.
	 */
	private val lastBySource = ConcurrentHashMap<Pair<Sensor, DataSource>, Long>()
	/**
	 * Newest sentence for each getKey() value, so listeners get one sentence of each kind.
	 */
	private val sentences = ConcurrentHashMap<String, Sentence>()
	/**
	 * Last reported connection state; markAsConnected queues an event only when it changes.
	 */
	private val connected = AtomicBoolean(false)
	/**
	 * Unlimited, so trySend never suspends and never fails for lack of room; one consumer takes
	 * events in the order they were sent.
	 */
	private val events = Channel<Any>(Channel.UNLIMITED)
	private var connectionJob: Job? = null
	/**
	 * The attempt currently running, set by the loop so that disconnect can close it.
	 */
	private var connection: ProtocolConnection? = null

	/**
	 * Read afresh on each use, so plugins registered later are included next time.
	 */
	private val sensorPlugins get() = AppRegistry.plugins.filterIsInstance<SensorPlugin>()

	init {
		// Each emitted value is recorded before it is queued, so getLast and SENSOR_PRIORITY
		// already see it when listeners get it.
		calculations.inputSubject.subscribe { data ->
			last[data.sensor] = data
			lastBySource[data.sensor to data.source] = data.timestamp
			events.trySend(data)
		}
		// A single consumer delivers events one at a time, so listener callbacks never overlap.
		scope.launch { for (event in events) deliver(event) }
	}

	/** The last value of [sensor] from any source */
	fun getLast(sensor: Sensor): SensorData? = last[sensor]

	/**
	 * Synchronized with unregisterListener and the preference callback, so start, stop and connect
	 * do not interleave.
	 */
	@Synchronized
	fun registerListener(listener: Any, select: Select = Select.SENSOR_PRIORITY) {
		// Checked before inserting, so only the first listener of an idle service starts it.
		val first = registrations.isEmpty()
		registrations[listener] = Registration(select)
		// NmeaListeners gets a check that every permission a sensor lists is granted.
		nmeaListeners.add(listener) { sensor ->
			sensor.permissions.all { ContextCompat.checkSelfPermission(applicationContext, it) == PackageManager.PERMISSION_GRANTED }
		}
		if (first) start()
	}

	@Synchronized
	fun unregisterListener(listener: Any) {
		// An unknown listener returns here, so an extra unregister cannot stop the service twice.
		if (registrations.remove(listener) == null) return
		nmeaListeners.remove(listener)
		if (registrations.isEmpty()) stop()
	}

	private fun start() {
		// Plugin parsers go into the shared SentenceFactory before connecting, so the first
		// received lines can already use them.
		sensorPlugins.forEach { plugin ->
			plugin.nmeaParsers.forEach { (id, parser) -> SentenceFactory.getInstance().registerParser(id, parser.java) }
			plugin.onSensorsStart()
		}
		applicationContext.sharedPreferences().registerOnSharedPreferenceChangeListener(this)
		connect()
	}

	private fun stop() {
		applicationContext.sharedPreferences().unregisterOnSharedPreferenceChangeListener(this)
		disconnect()
		// Plugins hear onSensorsStop only after the connection is closed.
		sensorPlugins.forEach { it.onSensorsStop() }
	}

	override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
		// Only the three NMEA connection keys trigger a reconnect; the keys are resolved through
		// getKey.
		if (key in listOf(NmeaConnectionPreferences.Host, NmeaConnectionPreferences.Port, NmeaConnectionPreferences.Protocol).map { it.getKey(applicationContext) })
			// Reconnects only while someone listens.
			synchronized(this) { if (registrations.isNotEmpty()) connect() }
	}

	private fun disconnect() {
		// Both the retry job and the connection it last made are dropped, so connect always starts
		// from nothing.
		connectionJob?.cancel()
		connectionJob = null
		connection?.disconnect()
		connection = null
	}

	/** Reads from the NMEA source of the settings, connecting again 5 s after each end or failure */
	private fun connect() {
		// A settings change replaces the running connection instead of adding a second one.
		disconnect()
		// Settings are read on each connect, so a reconnect picks up their new values.
		val host = NmeaConnectionPreferences.Host[applicationContext]
		val port = NmeaConnectionPreferences.Port[applicationContext]
		val protocol = NmeaConnectionPreferences.Protocol[applicationContext]
		// Port 0 (the default) or 70000 makes no connection; UDP with a blank host still connects,
		// TCP needs a host.
		if (port !in 1..65535 || protocol == NmeaProtocol.TCP && host.isBlank()) return
		connectionJob = scope.launch {
			while (isActive) {
				val current = when (protocol) {
					// Each attempt builds a new connection object, passed the state callback and a
					// check of this job's isActive.
					NmeaProtocol.TCP -> TcpConnection(::markAsConnected) { isActive }
					NmeaProtocol.UDP -> UdpConnection(::markAsConnected) { isActive }
				}.also { connection = it }
				try {
					// Only IOException is caught; any other exception leaves the loop and ends
					// this job, while the SupervisorJob keeps the event loop running.
					current.connect(host, port, ::onNmea)
				} catch (e: IOException) {
					Timber.w(e, "NMEA %s %s:%d", protocol, host, port)
				}
				current.disconnect()
				// 5 s pause after each attempt, whether it ended cleanly or failed; a cancel
				// during the delay ends the loop.
				delay(5000L)
			}
		}
	}

	private fun markAsConnected(protocol: String, isConnected: Boolean) {
		// getAndSet returns the previous state, so repeated reports of the same state send
		// nothing; the Boolean itself is the queued event.
		if (connected.getAndSet(isConnected) != isConnected) events.trySend(isConnected)
	}

	/** A received text may hold several sentences, one a line; lines no parser takes are skipped */
	private suspend fun onNmea(text: String, source: DataSource) = text.lineSequence().map { it.trim() }.filter { it.isNotEmpty() }.forEach { line ->
		val sentence = try {
			// Lines no registered parser accepts throw a RuntimeException and are skipped without
			// notifying plugins.
			SentenceFactory.getInstance().createParser(line)
		} catch (e: RuntimeException) {
			return@forEach
		}
		// Plugins hear of each parsed sentence before its values are read.
		sensorPlugins.forEach { it.onNmeaMessage() }
		sentences[sentence.getKey()] = sentence
		read(sentence).forEach { (sensor, values) -> contribute(sensor, values, source) }
		// A copy is sent, so later puts into sentences cannot change a map a listener is still
		// reading.
		events.trySend(HashMap(sentences))
	}

	/**
	 * Serialized on calculations because the NMEA reader and NmeaListeners both call it.
	 */
	private suspend fun contribute(sensor: Sensor, values: DoubleArray, source: DataSource) =
		synchronized(calculations) { calculations.contribute(sensor, values, source) }

	/**
	 * The values a sentence holds: speeds in knots, pressure in standard atmospheres, depth and
	 * altitude in metres, temperatures in degrees Celsius, variation west-positive (true = magnetic -
	 * variation), angles to the bow -180..180. Empty fields give nothing.
	 */
	private fun read(sentence: Sentence): List<Pair<Sensor, DoubleArray>> = mutableListOf<Pair<Sensor, DoubleArray>>().apply {
		// Each getter runs inside runCatching, so an unreadable field adds nothing instead of
		// failing the whole sentence.
		fun add(sensor: Sensor, value: () -> Double) {
			runCatching(value).onSuccess { this += sensor to doubleArrayOf(it) }
		}
		fun position(positionSentence: PositionSentence) = runCatching { positionSentence.position }.onSuccess {
			// Latitude, longitude, NaN for the unknown accuracy, and the fix time's bits stored as
			// a Double; deliver and LATEST read the time back with toRawBits.
			this += Sensor.LOC to doubleArrayOf(it.latitude, it.longitude, Double.NaN, Double.fromBits(fixTime(sentence)))
		}
		// KILOMETERS stands for km/h, METER for m/s and STATUTE_MILES for mph; any other unit,
		// knots included, passes unchanged.
		fun knots(speed: Double, unit: Units) = when (unit) {
			Units.KILOMETERS -> SpeedUnit.KMH.convertTo(SpeedUnit.KNOTS, speed)
			Units.METER -> SpeedUnit.METER_PER_SECOND.convertTo(SpeedUnit.KNOTS, speed)
			Units.STATUTE_MILES -> SpeedUnit.MPH.convertTo(SpeedUnit.KNOTS, speed)
			else -> speed
		}
		when (sentence) {
			is RMCSentence -> if (sentence.status == DataStatus.ACTIVE) {
				position(sentence)
				add(Sensor.SOG) { sentence.speed }
				add(Sensor.COG_TRUE) { sentence.course }
				// marineapi gives RMC variation west-positive already, HDG variation east-positive
				add(Sensor.VAR) { sentence.variation }
			}
			is GGASentence -> if (sentence.fixQuality != GpsFixQuality.INVALID) {
				position(sentence)
				add(Sensor.ALT) { sentence.altitude }
			}
			is GLLSentence -> if (sentence.status == DataStatus.ACTIVE) position(sentence)
			is VTGSentence -> {
				add(Sensor.COG_TRUE) { sentence.trueCourse }
				add(Sensor.COG_MAGNETIC) { sentence.magneticCourse }
				add(Sensor.SOG) { sentence.speedKnots }
			}
			is HDGSentence -> {
				add(Sensor.HDG_MAGNETIC) { sentence.heading }
				// Negated to make it west-positive, e.g. an HDG variation of 3.0 east gives VAR
				// -3.0.
				add(Sensor.VAR) { -sentence.variation }
			}
			is VHWSentence -> {
				add(Sensor.STW) { sentence.speedKnots }
				add(Sensor.HDG_TRUE) { sentence.heading }
				add(Sensor.HDG_MAGNETIC) { sentence.magneticHeading }
			}
			is HeadingSentence -> add(if (sentence.isTrue) Sensor.HDG_TRUE else Sensor.HDG_MAGNETIC) { sentence.heading }
			is MWVSentence -> if (sentence.status == DataStatus.ACTIVE) {
				// Maps 0..360 onto -180..180: 270 gives 810 % 360 - 180 = -90, 90 stays 90, 180
				// gives -180.
				add(if (sentence.isTrue) Sensor.TWA else Sensor.AWA) { (sentence.angle + 540.0) % 360.0 - 180.0 }
				add(if (sentence.isTrue) Sensor.TWS else Sensor.AWS) { knots(sentence.speed, sentence.speedUnit) }
			}
			is MWDSentence -> {
				add(Sensor.TWD_TRUE) { sentence.trueWindDirection }
				add(Sensor.TWD_MAGNETIC) { sentence.magneticWindDirection }
				add(Sensor.TWS) { sentence.windSpeedKnots }
			}
			is DepthSentence -> add(Sensor.DPT) { sentence.depth }
			is MTWSentence -> add(Sensor.SST) { sentence.temperature }
			is MDASentence -> {
				add(Sensor.BAR) {
					// The pressure is taken from whichever field is in bars: 'B' on the primary
					// unit picks the primary, else the secondary is used; 1.01325 bar gives 1 atm.
					PressureUnit.BAR.convertTo(PressureUnit.STANDARD_ATMOSPHERE,
						if (sentence.primaryBarometricPressureUnit == 'B') sentence.primaryBarometricPressure else sentence.secondaryBarometricPressure)
				}
				add(Sensor.AIR) { sentence.airTemperature }
				add(Sensor.SST) { sentence.waterTemperature }
				add(Sensor.RH) { sentence.relativeHumidity }
				add(Sensor.AH) { sentence.absoluteHumidity }
				add(Sensor.DP) { sentence.dewPoint }
			}
			is VLWSentence -> {
				add(Sensor.LOG_TOTAL) { sentence.total }
				add(Sensor.LOG_TRIP) { sentence.trip }
			}
			is RPMSentence -> runCatching { doubleArrayOf(sentence.id.toDouble(), sentence.rpm) }.onSuccess { this += Sensor.RPM to it }
		}
	}

	/** The fix time a sentence carries (UTC; a time without a date on the day that puts it nearest to now), else now */
	private fun fixTime(sentence: Sentence): Long {
		val now = System.currentTimeMillis()
		// A sentence that is not a TimeSentence, or whose time cannot be read, gets the current
		// time.
		val time = runCatching { (sentence as TimeSentence).time.milliseconds }.getOrElse { return now }
		// Month is 1-based in the sentence and 0-based in the calendar. Without a date the day is
		// rounded to the nearest: at 00:10 UTC a time of 23:50 lands on yesterday, 20 minutes ago
		// instead of almost a day ahead.
		val day = runCatching { (sentence as DateSentence).date }
			.map { GregorianCalendar(TimeZone.getTimeZone("UTC")).apply { clear(); set(it.year, it.month - 1, it.day) }.timeInMillis }
			.getOrElse { Math.floorDiv(now - time + DAY / 2, DAY) * DAY }
		return day + time
	}

	/** Hands an event to every registered listener that takes it; a failing listener does not stop the others */
	@Suppress("UNCHECKED_CAST")
	private suspend fun deliver(event: Any) {
		// The map is iterated live, so a listener added or removed meanwhile may or may not get
		// this event.
		for ((listener, registration) in registrations) try {
			when (event) {
				is SensorData -> if (registration.accepts(event)) deliver(listener, event)
				is Map<*, *> -> (listener as? NmeaSentenceListener)?.onNmeaSentences(event as Map<String, Sentence>)
				// true and false are the connection events queued by markAsConnected.
				true -> (listener as? NmeaConnectionListener)?.onNmeaConnected()
				false -> (listener as? NmeaConnectionListener)?.onNmeaDisconnected()
			}
		} catch (e: Exception) {
			Timber.e(e, "NMEA listener %s", listener)
		}
	}

	private suspend fun deliver(listener: Any, data: SensorData) {
		val values = data.values
		// A value with no numbers is dropped before any callback; otherwise SensorListener hears
		// every sensor first, then the matching typed interface.
		val value = values.firstOrNull() ?: return
		val source = data.source
		(listener as? SensorListener)?.onSensorChanged(data.sensor, values, source)
		when (data.sensor) {
			// values[3] holds the fix time's bits and values[2] an accuracy, where NaN means
			// unknown.
			Sensor.LOC -> (listener as? LocationListener)?.onLocationChanged(LatLng(values[0], values[1]), values[3].toRawBits(), values[2].orNull(), source)
			// Speed sits at index 4 and bearing at index 5, NaN meaning absent.
			Sensor.LOC_FULL -> (listener as? LocationListener)?.onLocationChanged(LatLng(values[0], values[1]), values[3].toRawBits(), values[2].orNull(), values[4].orNull(), values[5].orNull())
			Sensor.ALT -> (listener as? LocationListener)?.onAltitudeChanged(value, source)
			Sensor.SOG -> (listener as? SpeedListener)?.onSpeedChanged(value, Reference.POSITIONING, source)
			Sensor.STW -> (listener as? SpeedListener)?.onSpeedChanged(value, Reference.WATER, source)
			Sensor.COG_TRUE -> (listener as? HeadingListener)?.onHeadingChanged(value, Heading.TRUE, Reference.POSITIONING, source)
			Sensor.COG_MAGNETIC -> (listener as? HeadingListener)?.onHeadingChanged(value, Heading.MAGNETIC, Reference.POSITIONING, source)
			Sensor.HDG_TRUE -> (listener as? HeadingListener)?.onHeadingChanged(value, Heading.TRUE, Reference.WATER, source)
			Sensor.HDG_MAGNETIC -> (listener as? HeadingListener)?.onHeadingChanged(value, Heading.MAGNETIC, Reference.WATER, source)
			Sensor.DPT -> (listener as? DepthListener)?.onDepthChanged(value, source)
			Sensor.BAR -> (listener as? PressureListener)?.onPressureChanged(value, source)
			Sensor.AIR -> (listener as? TemperatureListener)?.onTemperatureChanged(value, TemperatureReference.AIR, source)
			Sensor.SST -> (listener as? TemperatureListener)?.onTemperatureChanged(value, TemperatureReference.WATER, source)
			Sensor.RH -> (listener as? HumidityListener)?.onRelativeHumidityChange(value, source)
			Sensor.AH -> (listener as? HumidityListener)?.onAbsoluteHumidityChange(value, source)
			Sensor.DP -> (listener as? HumidityListener)?.onDewPointChange(value, source)
			Sensor.AWA -> (listener as? WindListener)?.onWindAngleChanged(value, Wind.APPARENT, source)
			Sensor.TWA -> (listener as? WindListener)?.onWindAngleChanged(value, Wind.TRUE, source)
			Sensor.AWS -> (listener as? WindListener)?.onWindSpeedChanged(value, Wind.APPARENT, source)
			Sensor.TWS -> (listener as? WindListener)?.onWindSpeedChanged(value, Wind.TRUE, source)
			Sensor.AWD_TRUE -> (listener as? WindListener)?.onWindDirectionChanged(value, Heading.TRUE, Wind.APPARENT, source)
			Sensor.AWD_MAGNETIC -> (listener as? WindListener)?.onWindDirectionChanged(value, Heading.MAGNETIC, Wind.APPARENT, source)
			Sensor.TWD_TRUE -> (listener as? WindListener)?.onWindDirectionChanged(value, Heading.TRUE, Wind.TRUE, source)
			Sensor.TWD_MAGNETIC -> (listener as? WindListener)?.onWindDirectionChanged(value, Heading.MAGNETIC, Wind.TRUE, source)
			Sensor.LOG_TOTAL -> (listener as? LogListener)?.onTotalLogChanged(value, source)
			Sensor.LOG_TRIP -> (listener as? LogListener)?.onTripLogChanged(value, source)
			// The id comes first and the rpm second; both are truncated to Int in a one-entry
			// SparseIntArray.
			Sensor.RPM -> (listener as? RpmListener)?.onRpmChanged(SparseIntArray().apply { put(value.toInt(), values[1].toInt()) }, source)
		}
	}

	private fun Double.orNull() = takeUnless { it.isNaN() }

	/** What one listener has been handed, for its [Select] */
	private inner class Registration(val select: Select) {
		/**
		 * Only touched from the single delivery coroutine, so a plain HashMap serves.
		 */
		private val delivered = HashMap<Sensor, Long>()

		fun accepts(data: SensorData): Boolean = when (select) {
			Select.ALL -> true
			// Ties pass (>=), so two values with the same time both go through, and a sensor's
			// first value always passes against Long.MIN_VALUE.
			Select.LATEST -> {
				// Positions carry their fix time, other values the time they came in
				val time = if (data.sensor == Sensor.LOC || data.sensor == Sensor.LOC_FULL) data.values[3].toRawBits() else data.timestamp
				(time >= (delivered[data.sensor] ?: Long.MIN_VALUE)).also { if (it) delivered[data.sensor] = time }
			}
			// Drops the value when any higher-priority source gave this sensor within 20 s before
			// it: an NMEA value at 30 s is dropped if a SENSOR value came at 15 s and passes if it
			// came at 5 s. SENSOR values are never dropped.
			Select.SENSOR_PRIORITY -> PRIORITY.takeWhile { it != data.source }
				.none { source -> (lastBySource[data.sensor to source] ?: 0L) > data.timestamp - 20000L }
		}
	}

	companion object {
		/**
		 * Milliseconds in a day.
		 */
		private const val DAY = 86_400_000L
		/**
		 * Highest priority first, as SENSOR_PRIORITY reads it.
		 */
		private val PRIORITY = listOf(DataSource.SENSOR, DataSource.NMEA, DataSource.PLUGIN, DataSource.CALCULATED)
	}
}
