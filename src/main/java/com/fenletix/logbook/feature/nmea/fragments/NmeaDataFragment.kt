/*
 * Shows a live table of the readings that NmeaService delivers. Three Listener instances,
 * registered with the ALL, LATEST and SENSOR_PRIORITY selections, write each reading into a shared
 * map under a read-write lock, keyed by name, priority tag and source. New NMEA sentences, and
 * sensor callbacks whose source is SENSOR, call refresh. refresh snapshots the map on the
 * background dispatcher, keeps one entry per name and source, and rebuilds the table rows on the
 * main dispatcher. Listeners are registered in onResume and removed in onPause, and the map is
 * cleared when the view is destroyed.
 */
package com.fenletix.logbook.feature.nmea.fragments

import android.util.SparseIntArray
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TableRow
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView
import com.fenletix.android.sensors.NmeaService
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
import com.fenletix.android.sensors.api.SpeedListener
import com.fenletix.android.sensors.api.TemperatureListener
import com.fenletix.android.sensors.api.TemperatureReference
import com.fenletix.android.sensors.api.Wind
import com.fenletix.android.sensors.api.WindListener
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.sensors.data.Sensor
import com.fenletix.android.support.lifecycleProperty
import com.fenletix.logbook.feature.nmea.R
import com.fenletix.logbook.feature.nmea.databinding.FragmentNmeaMessagesBinding
import com.fenletix.logbook.feature.nmea.ui.TableCell
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.withContext
import net.sf.marineapi.nmea.sentence.Sentence
import java.util.concurrent.locks.ReentrantReadWriteLock
import javax.inject.Inject
import kotlin.concurrent.write

/**
 * The fragment registers itself with the ALL selection, so its sentence and sensor callbacks drive
 * table redraws, and its connection callbacks recolour the nmea view.
 */
@AndroidEntryPoint
class NmeaDataFragment : Hilt_NmeaDataFragment<FragmentNmeaMessagesBinding>(R.string.sensors),
    NmeaConnectionListener,
    NmeaSentenceListener,
    SensorListener {
    /**
     * prio becomes the middle part of every key this listener writes, so refresh can rank one
     * reading reported through several selections; a lower number wins there.
     */
    inner class Listener(
        val prio: Int
    ) : HeadingListener, DepthListener, HumidityListener, LocationListener, LogListener, PressureListener,
        RpmListener, SpeedListener, TemperatureListener, WindListener {
        override suspend fun onDepthChanged(depth: Double, source: DataSource) {
            withContext(backgroundDispatcher) {
                // Each write replaces the previous value for the same key, and the timestamp is
                // taken on arrival, so the age column counts from the callback.
                dataLock.write { data["Depth/$prio/$source"] = Triple(depth, "m", System.currentTimeMillis()) }
            }
        }

        override suspend fun onHeadingChanged(heading: Double, type: Heading, ref: Reference, source: DataSource) {
            withContext(backgroundDispatcher) {
                dataLock.write {
                    data["Heading $type $ref/$prio/$source"] = Triple(heading, "°", System.currentTimeMillis())
                }
            }
        }

        override suspend fun onAbsoluteHumidityChange(humidity: Double, source: DataSource) {
            withContext(backgroundDispatcher) {
                dataLock.write {
                    data["Absolute humidity/$prio/$source"] = Triple(humidity, "g/m³", System.currentTimeMillis())
                }
            }
        }

        override suspend fun onDewPointChange(dewPoint: Double, source: DataSource) {
            withContext(backgroundDispatcher) {
                dataLock.write { data["Dew point/$prio/$source"] = Triple(dewPoint, "°C", System.currentTimeMillis()) }
            }
        }

        override suspend fun onRelativeHumidityChange(humidity: Double, source: DataSource) {
            withContext(backgroundDispatcher) {
                dataLock.write {
                    data["Relative humidity/$prio/$source"] = Triple(humidity, "%", System.currentTimeMillis())
                }
            }
        }

        override suspend fun onLocationChanged(location: LatLng, time: Long, accuracy: Double?, source: DataSource) {
            withContext(backgroundDispatcher) {
                dataLock.write {
                    // Unlike the other readings, both coordinates carry the supplied fix time, so
                    // refresh hides them while that time is later than its own clock reading.
                    data["Latitude/$prio/$source"] = Triple(location.latitude, "°", time)
                    data["Longitude/$prio/$source"] = Triple(location.longitude, "°", time)
                }
            }
        }

        /**
         * Readings from this overload carry no source and are not stored.
         */
        override suspend fun onLocationChanged(location: LatLng, time: Long, accuracy: Double?, speed: Double?, bearing: Double?) {}

        override suspend fun onTotalLogChanged(log: Double, source: DataSource) {
            withContext(backgroundDispatcher) {
                dataLock.write { data["Total log/$prio/$source"] = Triple(log, "NM", System.currentTimeMillis()) }
            }
        }

        override suspend fun onTripLogChanged(log: Double, source: DataSource) {
            withContext(backgroundDispatcher) {
                dataLock.write { data["Trip log/$prio/$source"] = Triple(log, "NM", System.currentTimeMillis()) }
            }
        }

        /**
         * Accuracy changes are ignored.
         */
        override suspend fun onAccuracyChanged(sensor: android.hardware.Sensor, accuracy: Int) {}

        override suspend fun onPressureChanged(pressure: Double, source: DataSource) {
            withContext(backgroundDispatcher) {
                dataLock.write { data["Pressure/$prio/$source"] = Triple(pressure, "atm", System.currentTimeMillis()) }
            }
        }

        override suspend fun onRpmChanged(rpm: SparseIntArray, source: DataSource) {
            withContext(backgroundDispatcher) {
                dataLock.write {
                    // Each key in the SparseIntArray gets its own "RPM <key>" entry, with the int
                    // value widened to Double; an empty array writes nothing.
                    for (index in 0 until rpm.size()) {
                        data["RPM ${rpm.keyAt(index)}/$prio/$source"] =
                            Triple(rpm.valueAt(index).toDouble(), "rpm", System.currentTimeMillis())
                    }
                }
            }
        }

        override suspend fun onAltitudeChanged(altitude: Double, source: DataSource) {
            withContext(backgroundDispatcher) {
                dataLock.write { data["Altitude/$prio/$source"] = Triple(altitude, "m", System.currentTimeMillis()) }
            }
        }

        override suspend fun onSpeedChanged(speed: Double, ref: Reference, source: DataSource) {
            withContext(backgroundDispatcher) {
                dataLock.write { data["Speed $ref/$prio/$source"] = Triple(speed, "kn", System.currentTimeMillis()) }
            }
        }

        override suspend fun onTemperatureChanged(temperature: Double, ref: TemperatureReference, source: DataSource) {
            withContext(backgroundDispatcher) {
                dataLock.write {
                    data["Temperature $ref/$prio/$source"] = Triple(temperature, "°C", System.currentTimeMillis())
                }
            }
        }

        override suspend fun onWindAngleChanged(angle: Double, reference: Wind, source: DataSource) {
            withContext(backgroundDispatcher) {
                dataLock.write {
                    data["Wind angle $reference/$prio/$source"] = Triple(angle, "°", System.currentTimeMillis())
                }
            }
        }

        override suspend fun onWindDirectionChanged(angle: Double, heading: Heading, reference: Wind, source: DataSource) {
            withContext(backgroundDispatcher) {
                dataLock.write {
                    data["Wind direction $heading $reference/$prio/$source"] =
                        Triple(angle, "°", System.currentTimeMillis())
                }
            }
        }

        override suspend fun onWindSpeedChanged(speed: Double, reference: Wind, source: DataSource) {
            withContext(backgroundDispatcher) {
                dataLock.write {
                    data["Wind speed $reference/$prio/$source"] = Triple(speed, "kn", System.currentTimeMillis())
                }
            }
        }
    }

    // Keys have the form "name/priority/source", values are (value, unit, timestamp)
    val data: MutableMap<String, Triple<Double, String, Long>> by lifecycleProperty(mutableMapOf())
    /**
     * Guards data, because listener writes on background threads, refresh reads and the clear in
     * onDestroyView can overlap.
     */
    private val dataLock = ReentrantReadWriteLock()
    @Inject
    lateinit var nmeaService: NmeaService
        protected set
    /**
     * Priority tags: 1 for SENSOR_PRIORITY, 2 for LATEST and 3 for ALL, so in refresh the priority
     * selection beats latest, which beats all.
     */
    private val allListener = Listener(3)
    private val latestListener = Listener(2)
    private val priorityListener = Listener(1)

    /**
     * ReentrantReadWriteLock cannot upgrade a read hold to a write hold, so any read holds this
     * thread owns are dropped first, or writeLock().lock() would block forever.
     */
    override fun onDestroyView() {
        val readLock = dataLock.readLock()
        // A thread that already owns the write lock can take it again despite its read holds, so
        // nothing is released then. Example: 2 read holds and no write hold give a count of 2.
        val readLockCount = if (dataLock.writeHoldCount == 0) dataLock.readHoldCount else 0
        repeat(readLockCount) { readLock.unlock() }
        val writeLock = dataLock.writeLock()
        writeLock.lock()
        try {
            data.clear()
        } finally {
            // The read holds are taken back before the write lock is released, which the lock
            // permits as a downgrade, so the thread leaves with the same holds it came in with.
            repeat(readLockCount) { readLock.lock() }
            writeLock.unlock()
        }
        super.onDestroyView()
    }

    /**
     * binding is null once the view is gone, so nothing is coloured then; .let { } makes the
     * function return Unit whatever apply yields.
     */
    override suspend fun onNmeaConnected() = withContext(mainDispatcher) { binding?.nmea?.apply { setTextColor(ContextCompat.getColor(context, R.color.success)) } }.let { }

    override suspend fun onNmeaDisconnected() = withContext(mainDispatcher) { binding?.nmea?.apply { setTextColor(ContextCompat.getColor(context, R.color.error)) } }.let { }

    /**
     * Every batch of sentences rebuilds the whole table.
     */
    override suspend fun onNmeaSentences(sentences: Map<String, Sentence>) = refresh()

    /**
     * All four registrations from onResume are undone, so no callbacks reach the fragment while it
     * is paused.
     */
    override fun onPause() {
        nmeaService.unregisterListener(this)
        nmeaService.unregisterListener(allListener)
        nmeaService.unregisterListener(latestListener)
        nmeaService.unregisterListener(priorityListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        nmeaService.registerListener(this, NmeaService.Select.ALL)
        nmeaService.registerListener(allListener, NmeaService.Select.ALL)
        nmeaService.registerListener(latestListener, NmeaService.Select.LATEST)
        nmeaService.registerListener(priorityListener, NmeaService.Select.SENSOR_PRIORITY)
    }

    /**
     * Only readings whose source is SENSOR trigger a redraw. The data parameter shadows the map
     * field and is not used.
     */
    override suspend fun onSensorChanged(sensor: Sensor, data: DoubleArray, source: DataSource) {
        if (source == DataSource.SENSOR) {
            refresh()
        }
    }

    /**
     * time is read once, before the snapshot, so the filter and every age cell share one reference
     * point.
     */
    suspend fun refresh() {
        val time = System.currentTimeMillis()
        withContext(backgroundDispatcher) {
            val readLock = dataLock.readLock()
            readLock.lock()
            try {
                // The sequence is lazy, so toList must run before the finally block releases the
                // read lock. sortedBy is stable and puts lower priority numbers first, and
                // distinctBy keeps the first entry for each name and source pair. Example:
                // "Depth/3/SENSOR" and "Depth/1/SENSOR" give only the prio 1 entry.
                data.entries.asSequence()
                    .filter { it.value.third <= time }
                    .sortedBy { it.key.getParts().second }
                    .distinctBy { it.key.getParts().let { (name, _, source) -> name to source } }
                    .toList()
            } finally {
                readLock.unlock()
            }
        }.let { data ->
            withContext(mainDispatcher) {
                // Rows are rebuilt from scratch each time, and the step is skipped when the view
                // no longer exists.
                binding?.tableNmeaMessages?.apply {
                    removeAllViews()
                    data.forEach { (key, value) ->
                        val (name, _, source) = key.getParts()
                        // The full key is the row tag. The value cell uses the default locale, so
                        // 12.345 with "m" shows as "12.3 m" under an English locale. The age uses
                        // integer division, so 2500 ms shows as "2s".
                        addView(
                            createRow(
                                key,
                                TableCell(name),
                                TableCell("%.1f %s".format(value.first, value.second)),
                                TableCell(source),
                                TableCell("${(time - value.third) / 1000}s")
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Each TableCell becomes one text view. gravity and style are applied only when the cell sets
     * them, and the padding of 5 is in pixels.
     */
    fun createRow(tag: String, vararg cells: TableCell): TableRow =
        TableRow(context).apply {
            this.tag = tag
            layoutParams = TableRow.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            cells.forEach {
                addView(
                    MaterialTextView(context, null)
                        .apply {
                            text = it.value
                            it.gravity?.let { gravity = it }
                            // Keeps the view's current typeface and applies only the cell's style.
                            it.style?.let { setTypeface(typeface, it) }
                            setPadding(5, 5, 5, 5)
                        }
                )
            }
        }

    companion object {
        /**
         * Keys must be exactly name/int/source: fewer than three parts throw
         * IndexOutOfBoundsException, and a non-integer middle part throws NumberFormatException.
         * Example: "Depth/1/SENSOR" gives ("Depth", 1, "SENSOR").
         */
        fun String.getParts(): Triple<String, Int, String> =
            split("/")
                .let { Triple(it[0], Integer.parseInt(it[1]), it[2]) }
    }
}
