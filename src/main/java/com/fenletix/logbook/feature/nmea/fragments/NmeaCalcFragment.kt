/*
 * Runs the Calc page. While resumed, each reading with at least one value goes into the serialized
 * input processor, and calculationFlow turns these into batches that hold the latest value per
 * sensor and source. Picking a spinner entry stores its index and launches updateCalculations with
 * the chosen sensor pair. The setup functions here add formula rows to the table and start
 * calculationJob. direction2Angle, magnetic2True and true2Magnetic do this through collect, which
 * stores each batch with putData and reruns their update function. The update functions read their
 * inputs from originData, write row texts and seek positions through update, and refresh the polar
 * or wind graph. Seek bars feed originData through setData and rerun the same update, and edit
 * mode stops received values from overwriting what the seek bars set.
 */
package com.fenletix.logbook.feature.nmea.fragments

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.SimpleAdapter
import android.widget.TableLayout
import android.widget.TableRow
import androidx.core.view.children
import androidx.core.view.isVisible
import com.google.android.material.textview.MaterialTextView
import com.fenletix.android.preferences.Preferences
import com.fenletix.android.sensors.NmeaService
import com.fenletix.android.sensors.api.SensorListener
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.Sensor
import com.fenletix.android.units.SpeedUnit
import com.fenletix.android.units.UnitPreferences
import com.fenletix.android.units.speedUnit
import com.fenletix.logbook.feature.nmea.NmeaPreferences
import com.fenletix.logbook.feature.nmea.R
import com.fenletix.logbook.feature.nmea.databinding.FragmentNmeaCalcBinding
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.processors.PublishProcessor
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantReadWriteLock
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Calc page: one calculation at a time (chosen in the spinner) between two sensor values, shown as
 * its formula filled with the current values, next to what NMEA sends and what the app calculates.
 * In edit mode each input has a seek bar to try other values.
 */
@AndroidEntryPoint
class NmeaCalcFragment : Hilt_NmeaCalcFragment<FragmentNmeaCalcBinding>(R.string.sensors), SensorListener {

	@Inject
	protected lateinit var nmeaService: NmeaService

	/**
	 * The collection job of the current calculation; each setup function below replaces it with a
	 * new one.
	 */
	var calculationJob: Job? = null
	val calculationFlowLock = ReentrantReadWriteLock()
	/**
	 * True while a finger drags a seek bar. During that time collect still stores incoming batches
	 * but skips the update, so the rows do not jump under the finger.
	 */
	val isTrackingSeekBar = AtomicBoolean(false)
	/**
	 * While true, putData no longer copies received values into originData, so the values set by
	 * the seek bars stay as inputs.
	 */
	var isEditing = false
		private set
	/**
	 * Every assignment, even of the same value, launches updateCOG in backgroundScope.
	 */
	var isBowPinned = false
		set(value) {
			field = value
			backgroundScope.launch { updateCOG() }
		}
	/**
	 * Seek bar positions keyed by seek bar tag, e.g. "VAR_seek". line() restores them when rows
	 * are built again, and onProgressChanged writes them on the main thread.
	 */
	val editValueCache = mutableMapOf<String, Int>()

	/** Received values by "sensor/source" */
	private val data = ConcurrentHashMap<String, Triple<Sensor, Double?, DataSource>>()

	/** The inputs of the formulas: received (not calculated) values, or the ones set in edit mode */
	val originData: MutableMap<Sensor, Double> = ConcurrentHashMap()
	/**
	 * Records when each input was last set. originDataAge turns this into ages in milliseconds at
	 * the moment it is read, for the polar graph.
	 */
	private val originTimes = ConcurrentHashMap<Sensor, Long>()
	val originDataAge: Map<Sensor, Long>
		get() = System.currentTimeMillis().let { now -> originTimes.mapValues { now - it.value } }

	/**
	 * Batches are logged only when at least one Timber tree is planted.
	 */
	private val isDebug get() = Timber.treeCount > 0

	/**
	 * Serialized so that onNext may be called from several listener threads. In calculationFlow
	 * each reading is mapped through KeyedReading and then folded with NmeaCalcFragmentDataMerger,
	 * starting from an empty map. onBackpressureLatest lets a slow collector skip to the newest
	 * result instead of queueing every one.
	 */
	private val input = PublishProcessor.create<Any>().toSerialized()

	/** Every value received so far (the last one per sensor and source), again on each new one */
	@Suppress("UNCHECKED_CAST")
	val calculationFlow: Flow<Collection<Triple<Sensor, Double?, DataSource>>> = input
		.map { KeyedReading.apply(it) as Map<String, Triple<Sensor, Any?, DataSource>> }
		.scan(mutableMapOf(), NmeaCalcFragmentDataMerger(this))
		.map { KeyedReadingValues.apply(it as Map<String, Triple<Sensor, Double, DataSource>>) as Collection<Triple<Sensor, Double?, DataSource>> }
		.onBackpressureLatest()
		.asFlow()

	/**
	 * Each entry holds the input sensor, the result sensor and the setup function run for that
	 * pair. The list order is the spinner order, and the stored preference is an index into it, so
	 * reordering entries changes which calculation a saved index opens. Several pairs share one
	 * function, which branches on the pair it gets.
	 */
	internal val calculations: List<Pair<Pair<Sensor, Sensor>, suspend NmeaCalcFragment.(Pair<Sensor, Sensor>) -> Any?>> = listOf(
		(Sensor.AWA to Sensor.AWD_TRUE) to calculations1,
		(Sensor.AWA to Sensor.AWD_MAGNETIC) to NmeaCalcFragment::angle2Direction,
		(Sensor.AWA to Sensor.TWD_TRUE) to NmeaCalcFragment::apparent2True,
		(Sensor.AWA to Sensor.TWD_MAGNETIC) to NmeaCalcFragment::apparent2True,
		(Sensor.AWD_MAGNETIC to Sensor.AWA) to NmeaCalcFragment::direction2Angle,
		(Sensor.AWD_MAGNETIC to Sensor.AWD_TRUE) to NmeaCalcFragment::magnetic2True,
		(Sensor.AWD_MAGNETIC to Sensor.TWD_TRUE) to NmeaCalcFragment::apparent2True,
		(Sensor.AWD_MAGNETIC to Sensor.TWD_MAGNETIC) to NmeaCalcFragment::apparent2True,
		(Sensor.AWD_TRUE to Sensor.AWA) to NmeaCalcFragment::direction2Angle,
		(Sensor.AWD_TRUE to Sensor.AWD_MAGNETIC) to calculations10,
		(Sensor.AWD_TRUE to Sensor.TWD_TRUE) to calculations11,
		(Sensor.AWD_TRUE to Sensor.TWD_MAGNETIC) to calculations12,
		(Sensor.AWS to Sensor.TWS) to calculations13,
		(Sensor.COG_TRUE to Sensor.COG_MAGNETIC) to calculations14,
		(Sensor.COG_MAGNETIC to Sensor.COG_TRUE) to calculations15,
		(Sensor.HDG_TRUE to Sensor.HDG_MAGNETIC) to calculations16,
		(Sensor.HDG_MAGNETIC to Sensor.HDG_TRUE) to calculations17,
		(Sensor.TWA to Sensor.TWD_TRUE) to calculations18,
		(Sensor.TWA to Sensor.TWD_MAGNETIC) to calculations19,
		(Sensor.TWD_TRUE to Sensor.TWA) to NmeaCalcFragment::direction2Angle,
		(Sensor.TWD_TRUE to Sensor.TWD_MAGNETIC) to NmeaCalcFragment::true2Magnetic,
		(Sensor.TWD_MAGNETIC to Sensor.TWA) to NmeaCalcFragment::direction2Angle,
		(Sensor.TWD_MAGNETIC to Sensor.TWD_TRUE) to NmeaCalcFragment::magnetic2True
	)

	/**
	 * The sensor pairs alone, in the order of calculations.
	 */
	private val options get() = calculations.map { it.first }

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// There is nothing to set up if the view binding is already gone.
		val binding = binding ?: return
		binding.buttonEdit.setOnClickListener(NmeaCalcFragmentEditClickListener(this))
		binding.buttonPinBow.setOnClickListener(NmeaCalcFragmentPinBowClickListener(this))
		// Column 2 holds the seek bars, which are the third view line() adds to a row, so they
		// take the remaining width.
		binding.formula.setColumnStretchable(2, true)
		// Each item shows text such as "AWA → AWD (T)" under "text", and keeps that text together
		// with its pair under "value".
		val items = options.map { calc -> "${display(calc.first)} → ${display(calc.second)}".let { mapOf("text" to it, "value" to (it to calc)) } }
		binding.spinner.adapter = SimpleAdapter(view.context, items, android.R.layout.simple_spinner_item, arrayOf("text"), intArrayOf(android.R.id.text1))
			.apply { setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }
		binding.spinner.onItemSelectedListener = SpinnerSelectionListener<Pair<Sensor, Sensor>>(binding.spinner,
			{ (_, calc) -> calc?.let(onCalculationSelected()) }, Ref.ObjectRef())
		// Clamps a stale stored index to the 23 entries, e.g. 30 becomes 22.
		binding.spinner.setSelection(NmeaPreferences.CalculationSensorPreview[applicationContext].coerceIn(options.indices))
	}

	override fun onResume() {
		super.onResume()
		// Readings arrive only while the fragment is resumed; onPause unregisters the listener.
		nmeaService.registerListener(this, NmeaService.Select.ALL)
	}

	override fun onPause() {
		nmeaService.unregisterListener(this)
		super.onPause()
	}

	override suspend fun onSensorChanged(sensor: Sensor, values: DoubleArray, source: DataSource) {
		// Only the first value of a reading is kept, and a reading with an empty array is dropped.
		values.firstOrNull()?.let { input.onNext(Triple(sensor, it, source)) }
	}

	/**
	 * Calculation selected callback
	 */
	private fun onCalculationSelected(): (Pair<Sensor, Sensor>) -> Unit {
		// The returned callback stores the pair's index in options, leaves edit mode, and then
		// launches updateCalculations with the pair in backgroundScope.
		return { (sensor1, sensor2) ->
			val preview = options.indexOfFirst { (sensor1a, sensor2a) -> sensor1a == sensor1 && sensor2a == sensor2 }
			Preferences.set(NmeaPreferences.CalculationSensorPreview, applicationContext, preview)
			// Leaving edit mode on every switch lets received values feed originData again, and
			// hides any seek bars still in the table.
			setEditMode(false)
			backgroundScope.launch {
				updateCalculations(sensor1 to sensor2)
			}
		}
	}

	/** Shows or hides the seek bars of the inputs */
	fun setEditMode(editing: Boolean) {
		isEditing = editing
		binding?.buttonEdit?.isSelected = editing
		// Walks every row of the formula table. Each child must be a TableRow, as line() adds
		// them, because it is cast.
		binding?.formula?.children?.flatMap { (it as TableRow).children }?.filterIsInstance<SeekBar>()?.forEach { it.isVisible = editing }
	}

	/** Stores a value set in edit mode as input of the formulas */
	fun setData(sensor: Sensor, value: Number) {
		originData[sensor] = value.toDouble()
		// Records the time along with the value, so originDataAge counts from the last set.
		originTimes[sensor] = System.currentTimeMillis()
	}

	/** Stores received values; outside edit mode the received (not calculated) ones become the inputs */
	suspend fun putData(values: Map<String, Triple<Sensor, Any?, DataSource>>) {
		// Every value is stored under its sensor and source. A value that is not a Number is
		// stored as null.
		values.values.forEach { (sensor, value, source) ->
			val number = (value as? Number)?.toDouble()
			data["$sensor/$source"] = Triple(sensor, number, source)
			// Calculated values and nulls never become inputs, and in edit mode no value does. For
			// example, AWS 12.0 from NMEA becomes originData[AWS] = 12.0 outside edit mode.
			if (number != null && source != DataSource.CALCULATED && !isEditing) setData(sensor, number)
		}
		// Runs only after the whole batch has been stored.
		updateCOG()
	}

	/** The value of [sensor] from the first of [sources] that gave one */
	fun find(sensor: Sensor, vararg sources: DataSource): Pair<DataSource, Double>? =
		sources.firstNotNullOfOrNull { source -> data["$sensor/$source"]?.second?.let { source to it } }

	private fun logCalculation(values: Map<String, Triple<Sensor, Double?, DataSource>>) = Timber.d("calculation %s", values.values)

	/**
	 * The polar view brings along the compass, the boat and the bow pin button; the wind view
	 * hides them.
	 */
	private fun showPolarGraph(polar: Boolean) = binding?.apply {
		polarGraph.isVisible = polar
		windGraph.isVisible = !polar
		compass.isVisible = polar
		boat.isVisible = polar
		buttonPinBow.isVisible = polar
	}

	/** Stores each received batch and recalculates, unless a seek bar is being dragged */
	private fun collect(update: suspend () -> Unit) {
		// Replaces calculationJob with a collector running in backgroundScope.
		calculationJob = DirectionAngleMapFlow(calculationFlow, this).onEach { values ->
			if (isDebug) logCalculation(values)
			putData(values)
			// putData has already run, so values that arrive during a drag are stored but not
			// shown until the first batch after the drag.
			if (!isTrackingSeekBar.get()) update()
		}.launchIn(backgroundScope)
	}

	/**
	 * A row of the formula: its label, its text (tagged [key], filled by [update]) and, for an input,
	 * a seek bar (tagged "[key]_seek", shown in edit mode) handing its position to [value].
	 */
	private fun TableLayout.line(key: String, label: String? = null, formula: String? = null, value: Pair<IntRange, suspend (Int) -> Unit>? = null) {
		// The row and its formula text both carry key as their tag.
		addView(TableRow(context).apply {
			tag = key
			addView(MaterialTextView(context).apply {
				text = label.orEmpty()
				setPadding(5, 5, 5, 5)
			})
			addView(MaterialTextView(context).apply {
				tag = key
				text = formula.orEmpty()
				setPadding(5, 5, 5, 5)
			})
			value?.let { (range, setter) ->
				addView(SeekBar(context).apply {
					tag = "${key}_seek"
					min = range.first
					max = range.last
					// The position is restored before the listener is attached, so restoring does
					// not call setter.
					editValueCache[tag.toString()]?.let { progress = it }
					// A row built while editing shows its seek bar at once.
					isVisible = isEditing
					setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
						override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
							// Only moves made by the user run setter, so positions set from code
							// do not feed back. setter runs in backgroundScope, and the cache
							// write then goes to the main thread.
							if (fromUser) backgroundScope.launch {
								setter(progress)
								// The cache is keyed by the seek bar's tag
								withContext(mainDispatcher) { seekBar.tag?.toString()?.also { editValueCache[it] = progress } }
							}
						}

						override fun onStartTrackingTouch(seekBar: SeekBar) = isTrackingSeekBar.set(true)

						override fun onStopTrackingTouch(seekBar: SeekBar) = isTrackingSeekBar.set(false)
					})
				})
			}
		})
	}

	/**
	 * Locale.US keeps a decimal point on every device. For example, 12.34 gives "12.3°" and null
	 * gives "?°".
	 */
	private fun Double?.deg() = this?.let { String.format(Locale.US, "%.1f°", it) } ?: "?°"

	/**
	 * Same rounding without the degree sign; null gives "?".
	 */
	private fun Double?.num() = this?.let { String.format(Locale.US, "%.1f", it) } ?: "?"

	/** A speed in knots in the unit of the settings */
	private fun Double?.speed() = this?.let { SpeedUnit.KNOTS.convertTo(UnitPreferences.Speed[applicationContext], it) }.num()

	internal suspend fun angle2Direction(calc: Pair<Sensor, Sensor>) {
		showPolarGraph(true)
		val (l, r) = calc
		// A magnetic result, e.g. AWD_MAGNETIC, adds both the VAR row and the VAR term to the
		// formula.
		val useMagnetic = r.name.endsWith("_MAGNETIC")
		binding?.formula?.apply {
			// COG, VAR and the angle are inputs, so each gets a 0..360 seek bar; the result rows
			// have none.
			line("COG", "COG", "?°", 0..360 to { angle2DirectionCogTrue(calc, it) })
			if (useMagnetic) line("VAR", "VAR", "?°", 0..360 to { angle2DirectionVar(calc, it) })
			line("ANG", display(l), "?°", 0..360 to { angle2DirectionFromSensor(l, calc, it) })
			if (useMagnetic) {
				line("DIR_0", display(r), "(${display(l)} + COG + VAR + 360) % 360")
				line("DIR_1", formula = "(? + ? + ? + 360) % 360 = ? % 360")
			} else {
				line("DIR_0", display(r), "(${display(l)} + COG + 360) % 360")
				line("DIR_1", formula = "(? + ? + 360) % 360 = ? % 360")
			}
			line("DIR_2", formula = "?°")
			line("DIR_C", display(r, "Calc"), "?°")
			line("DIR", display(r, "NMEA"), "?°")
		}
		// This calculation collects through angle2DirectionPut rather than through collect.
		calculationJob = DirectionAngleMapFlow(calculationFlow, this).onEach { angle2DirectionPut(calc, it) }.launchIn(backgroundScope)
	}

	internal suspend fun updateAngle2Direction(calc: Pair<Sensor, Sensor>) {
		val (l, r) = calc
		val useMagnetic = r.name.endsWith("_MAGNETIC")
		val cog = originData[Sensor.COG_TRUE]
		val variation = originData[Sensor.VAR]
		val angle = originData[l]
		update("COG", cog.deg(), cog)
		// VAR and the angle are shifted by 180 for their seek bars, e.g. a variation of -5 gives
		// position 175. This matches the VAR setter in direction2Angle, which subtracts 180.
		if (useMagnetic) update("VAR", variation.deg(), variation?.plus(180))
		update("ANG", angle.deg(), angle?.plus(180))
		// The sum is null when COG or the angle is missing, or VAR for a magnetic result. For
		// example, angle 40 and COG 350 give 40 + 350 + 360 = 750, and 750 % 360 = 30°.
		val sum = if (cog == null || angle == null || useMagnetic && variation == null) null
			else angle + cog + (if (useMagnetic) variation ?: 0.0 else 0.0) + 360
		update("DIR_1", if (useMagnetic) "(${angle.num()} + ${cog.num()} + ${variation.num()} + 360) % 360 = ${sum.num()} % 360"
			else "(${angle.num()} + ${cog.num()} + 360) % 360 = ${sum.num()} % 360")
		update("DIR_2", sum?.rem(360).deg())
		// The Calc and NMEA rows place the app's result and the received result next to the
		// formula's result.
		update("DIR_C", find(r, DataSource.CALCULATED)?.second.deg())
		update("DIR", find(r, DataSource.NMEA)?.second.deg())
		// The graph receives all inputs with their ages, not just the ones this formula uses.
		binding?.polarGraph?.update(originData, originDataAge)
	}

	internal suspend fun direction2Angle(calc: Pair<Sensor, Sensor>) {
		// calc.first is the direction to convert and calc.second is the angle it yields.
		val out = calc.first
		val self = calc.second
		// Here the magnetic check is on the input, calc.first.
		val isMagnetic = out.name.endsWith("_MAGNETIC")
		showPolarGraph(true)

		// First we update the formulas of the calculation by the input parameters
		binding?.formula?.apply {
			line("COG", "COG", "?°", 0..360 to { value ->
				setData(Sensor.COG_TRUE, value.toDouble())
				updateDirection2Angle(calc)
			})
			if (isMagnetic) line("VAR", "VAR", "?°", 0..360 to { value ->
				// Seek bar position is shifted by 180 to cover negative variation
				setData(Sensor.VAR, value - 180.0)
				updateDirection2Angle(calc)
			})
			line("DIR", display(out), "?°", 0..360 to { value ->
				setData(out, value.toDouble())
				updateDirection2Angle(calc)
			})
			if (isMagnetic) {
				line("ANG_0", display(self), "(${display(out)} - COG - VAR + 540) % 360 - 180")
				line("ANG_1", formula = "(? - ? - ? + 540) % 360 - 180")
			} else {
				line("ANG_0", display(self), "(${display(out)} - COG + 540) % 360 - 180")
				line("ANG_1", formula = "(? - ? + 540) % 360 - 180")
			}
			line("ANG_2", formula = "? % 360 - 180 = ? - 180")
			line("ANG_3", formula = "?°")
			line("ANG_C", display(self, "Calc"), "?°")
			line("ANG", display(self, "NMEA"), "?°")
		}

		// Finally we start calculation
		collect { updateDirection2Angle(calc) }
	}

	internal suspend fun updateDirection2Angle(calc: Pair<Sensor, Sensor>) {
		val (out, self) = calc
		val isMagnetic = out.name.endsWith("_MAGNETIC")
		try {
			val cog = originData[Sensor.COG_TRUE]
			val variation = originData[Sensor.VAR]
			val direction = originData[out]
			update("COG", cog.deg(), cog)
			if (isMagnetic) update("VAR", variation.deg(), variation?.plus(180))
			// The direction needs no shift because its bar already spans 0..360.
			update("DIR", direction.deg(), direction)
			// Missing inputs count as 0 degrees, so the formula still renders before any data
			// arrives.
			val angle0 = (direction ?: 0.0) - (cog ?: 0.0) - (if (isMagnetic) variation ?: 0.0 else 0.0) + 540
			update("ANG_1", if (isMagnetic) "(${direction.num()} - ${cog.num()} - ${variation.num()} + 540) % 360 - 180"
				else "(${direction.num()} - ${cog.num()} + 540) % 360 - 180")
			// Adding 540 (360 + 180) keeps the sum positive for inputs in 0..360, so % 360 stays
			// in 0..360 and the angle lands in -180..180. For example, DIR 30 and COG 350 give 30
			// - 350 + 540 = 220, then 220 % 360 = 220, and 220 - 180 = 40°.
			update("ANG_2", "${angle0.num()} % 360 - 180 = ${(angle0 % 360).num()} - 180")
			update("ANG_3", (angle0 % 360 - 180).deg())
			update("ANG_C", find(self, DataSource.CALCULATED)?.second.deg())
			update("ANG", find(self, DataSource.NMEA)?.second.deg())
		} catch (e: Exception) {
			Timber.e(e, "DIRECTION_ANGLE")
		}
		binding?.polarGraph?.update(originData, originDataAge)
	}

	/**
	 * Sets up the magnetic to true heading calculation
	 */
	internal suspend fun magnetic2True(calc: Pair<Sensor, Sensor>) {
		showPolarGraph(true)
		// calc.first is the magnetic input and calc.second the true result.
		val (magnetic, true_) = calc
		binding?.formula?.apply {
			line("VAR", "VAR", "?°", 0..360 to { MagneticToTrueCoroutine(this@NmeaCalcFragment, calc)(it) })
			line("MAG", display(magnetic), "?°", 0..360 to { value ->
				setData(magnetic, value.toDouble())
				updateMagnetic2True(calc)
			})
			line("TRU_0", display(true_), "(${display(magnetic)} - VAR + 360) % 360")
			line("TRU_1", formula = "(? - ? + 360) % 360")
			line("TRU_2", formula = "?°")
			line("TRU_C", display(true_, "Calc"), "?°")
			line("TRU", display(true_, "NMEA"), "?°")
		}
		collect { updateMagnetic2True(calc) }
	}

	internal suspend fun updateMagnetic2True(calc: Pair<Sensor, Sensor>) {
		val (magnetic, true_) = calc
		val variation = originData[Sensor.VAR]
		val value = originData[magnetic]
		update("VAR", variation.deg(), variation?.plus(180))
		update("MAG", value.deg(), value)
		update("TRU_1", "(${value.num()} - ${variation.num()} + 360) % 360")
		// Shows "?°" unless both values are set. For example, MAG 10 and VAR 15 give (10 - 15 +
		// 360) % 360 = 355°.
		update("TRU_2", (if (value != null && variation != null) (value - variation + 360) % 360 else null).deg())
		update("TRU_C", find(true_, DataSource.CALCULATED)?.second.deg())
		update("TRU", find(true_, DataSource.NMEA)?.second.deg())
		binding?.polarGraph?.update(originData, originDataAge)
	}

	internal suspend fun true2Magnetic(calc: Pair<Sensor, Sensor>) {
		showPolarGraph(true)
		val (first: Sensor, second: Sensor) = calc
		binding?.formula?.apply {
			line("VAR", "VAR", "?°", 0..360 to { degree ->
				// Seek bar range 0..360 maps to a variation of -180..180
				setData(Sensor.VAR, degree.toDouble() - 180.0)
				updateTrue2Magnetic(calc)
			})
			line("TRU", display(first), "?°", 0..360 to { degree ->
				setData(first, degree.toDouble())
				updateTrue2Magnetic(calc)
			})
			line("MAG_0", display(second), "(${display(first)} + VAR + 360) % 360")
			line("MAG_1", null, "(? + ? + 360) % 360")
			line("MAG_2", null, "?°")
			line("MAG_C", display(second, "Calc"), "?°")
			line("MAG", display(second, "NMEA"), "?°")
		}
		collect { updateTrue2Magnetic(calc) }
	}

	internal suspend fun updateTrue2Magnetic(calc: Pair<Sensor, Sensor>) {
		val (first, second) = calc
		val variation = originData[Sensor.VAR]
		val value = originData[first]
		update("VAR", variation.deg(), variation?.plus(180))
		update("TRU", value.deg(), value)
		update("MAG_1", "(${value.num()} + ${variation.num()} + 360) % 360")
		// For example, TRU 355 and VAR -5 give (355 - 5 + 360) % 360 = 350°. Here VAR is added,
		// the opposite sign from updateMagnetic2True.
		update("MAG_2", (if (value != null && variation != null) (value + variation + 360) % 360 else null).deg())
		update("MAG_C", find(second, DataSource.CALCULATED)?.second.deg())
		update("MAG", find(second, DataSource.NMEA)?.second.deg())
		binding?.polarGraph?.update(originData, originDataAge)
	}

	/** A value set by a seek bar of the apparent to true wind calculation */
	private suspend fun simulate(sensor: Sensor, value: Int, calc: Pair<Sensor, Sensor>? = null) = when {
		// Without calc the value is only stored. The AWD row of an AWD_TRUE input passes no calc,
		// so it ends up here.
		calc == null -> apparent2TrueStoreOnly(sensor, value)
		sensor == Sensor.COG_TRUE -> Apparent2TrueCogAction(this, calc)(value)
		sensor == Sensor.SOG -> Apparent2TrueSogAction(this, calc)(value)
		sensor == Sensor.VAR -> Apparent2TrueVarAction(this, calc)(value)
		sensor == Sensor.AWS -> Apparent2TrueAwsAction(this, calc)(value)
		sensor == Sensor.AWA -> apparent2TrueFromAwa(sensor, calc, value)
		sensor == Sensor.AWD_TRUE -> apparent2TrueFromAwdTrue(calc, value)
		else -> apparent2TrueFromValue(sensor, calc, value)
	}

	/**
	 * Shows only the wind graph, adds the formula rows for this calc pair (calc.first is the input
	 * wind sensor and calc.second the value being derived), then starts updating them.
	 */
	internal suspend fun apparent2True(calc: Pair<Sensor, Sensor>) {
		// Shows the wind graph instead of the polar graph.
		showPolarGraph(false)
		val speedUnit = applicationContext.speedUnit()
		binding?.formula?.apply {
			line("COG", "COG", "?°", 0..360 to { value -> simulate(Sensor.COG_TRUE, value, calc) })
			// The update passes SOG and AWS times 10 as seek positions, e.g. a SOG of 6.5 gives
			// 65.
			line("SOG", "SOG", "?$speedUnit", 0..200 to { value -> simulate(Sensor.SOG, value, calc) })

			// A VAR row is needed when either the result or the input is magnetic.
			if (calc.second == Sensor.TWD_MAGNETIC || calc.first == Sensor.AWD_MAGNETIC) {
				line("VAR", "VAR", "?°", 0..360 to { value -> simulate(Sensor.VAR, value, calc) })
			}

			// Each input kind reaches AWD (T) in a different way: AWA goes through COG, AWD (M)
			// goes through VAR, and AWD (T) is used as is. For AWS, the AWD row is an input of its
			// own.
			if (calc.first == Sensor.AWA) {
				line("AWA", display(Sensor.AWA), "?°", 0..360 to { value -> simulate(calc.first, value, calc) })
				line("AWD_A", display(Sensor.AWD_TRUE), "(AWA + COG + 360) % 360")
				line("AWD", null, "?°")
			} else if (calc.first == Sensor.AWD_MAGNETIC) {
				line("AWD_M", display(Sensor.AWD_MAGNETIC), "?°", 0..360 to { value -> simulate(calc.first, value, calc) })
				line("AWD_B", display(Sensor.AWD_TRUE), "(${display(Sensor.AWD_MAGNETIC)} - VAR + 360) % 360")
				line("AWD", null, "?°")
			} else if (calc.first == Sensor.AWD_TRUE) {
				line("AWD", display(Sensor.AWD_TRUE), "?°", 0..360 to { value -> simulate(Sensor.AWD_TRUE, value) })
			} else if (calc.first == Sensor.AWS) {
				line("AWD", display(Sensor.AWD_TRUE), "?°", 0..360 to { value -> simulate(Sensor.AWD_TRUE, value, calc) })
			}
			// Both speeds are shown in the unit set in the settings.
			line("AWS", display(Sensor.AWS), "?$speedUnit", 0..500 to { value -> simulate(Sensor.AWS, value, calc) })
			line("U_0", "u", "SOG * sin(COG) - AWS * sin(AWD)")
			line("U_1", null, "? * sin(?) - ? * sin(?) = ?")
			line("V_0", "v", "SOG * cos(COG) - AWS * cos(AWD)")
			line("V_1", null, "? * cos(?) - ? * cos(?) = ?")
			// The u and v rows are shared; only the result rows depend on calc.second.
			if (calc.second == Sensor.TWD_MAGNETIC) {
				line("TWD_0", display(calc.second), "(atan(u / v) + VAR) % 360.0 = ?°")
				line("TWD_C", display(calc.second, "Calc"), "?°")
				line("TWD", display(calc.second, "NMEA"), "?°")
			} else if (calc.second == Sensor.TWD_TRUE) {
				line("TWD_0", display(calc.second), "atan(u / v) = ?°")
				line("TWD_C", display(calc.second, "Calc"), "?°")
				line("TWD", display(calc.second, "NMEA"), "?°")
			} else if (calc.second == Sensor.TWS) {
				line("TWS_0", "TWS", "sqrt(u * u  + v * v) = ?$speedUnit")
				line("TWS_C", display(calc.second, "Calc"), "?$speedUnit")
				line("TWS", display(calc.second, "NMEA"), "?$speedUnit")
			}
		}

		// Batches go through Apparent2TrueMapAction instead of collect.
		calculationJob = DirectionAngleMapFlow(calculationFlow, this)
			.onEach { Apparent2TrueMapAction(this, calc)(it) }
			.launchIn(backgroundScope)
	}

	internal suspend fun updateApparent2True(calc: Pair<Sensor, Sensor>) {
		val (from, to) = calc
		val speedUnit = applicationContext.speedUnit()
		val cog = originData[Sensor.COG_TRUE]
		val sog = originData[Sensor.SOG]
		val variation = originData[Sensor.VAR]
		val aws = originData[Sensor.AWS]
		update("COG", cog.deg(), cog)
		// SOG and AWS seek positions are ten times the value, and VAR is shifted by 180 as in the
		// other calculations.
		update("SOG", sog.speed() + speedUnit, sog?.times(10))
		update("VAR", variation.deg(), variation?.plus(180))
		update("AWS", aws.speed() + speedUnit, aws?.times(10))
		// The true direction the apparent wind comes from
		val awd = when (from) {
			// AWA plus COG gives the true direction. For example, AWA 40 and COG 350 give (40 +
			// 350 + 360) % 360 = 30°.
			Sensor.AWA -> originData[Sensor.AWA].let { awa ->
				update("AWA", awa.deg(), awa?.plus(180))
				update("AWD_A", "(${awa.num()} + ${cog.num()} + 360) % 360")
				if (awa != null && cog != null) (awa + cog + 360) % 360 else null
			}
			Sensor.AWD_MAGNETIC -> originData[Sensor.AWD_MAGNETIC].let { awdm ->
				update("AWD_M", awdm.deg(), awdm)
				update("AWD_B", "(${awdm.num()} - ${variation.num()} + 360) % 360")
				// For example, AWD (M) 20 and VAR 10 give (20 - 10 + 360) % 360 = 10°.
				if (awdm != null && variation != null) (awdm - variation + 360) % 360 else null
			}
			else -> originData[Sensor.AWD_TRUE]
		}
		update("AWD", awd.deg(), awd)
		// u and v need all four inputs; if any one is missing, every later result shows as "?".
		val uv = if (sog != null && cog != null && aws != null && awd != null) calculateUV(sog, cog, aws, awd) else null
		update("U_1", "${sog.num()} * sin(${cog.num()}) - ${aws.num()} * sin(${awd.num()}) = ${uv?.first.num()}")
		update("V_1", "${sog.num()} * cos(${cog.num()}) - ${aws.num()} * cos(${awd.num()}) = ${uv?.second.num()}")
		// Both values stay null when u and v are null.
		val (twd, tws) = uv?.let { trueWind(it) } ?: Pair(null, null)
		when (to) {
			Sensor.TWD_MAGNETIC -> update("TWD_0", "(atan(u / v) + VAR) % 360.0 = ${
				(if (twd != null && variation != null) (twd + variation + 360) % 360 else null).deg()}")
			Sensor.TWD_TRUE -> update("TWD_0", "atan(u / v) = ${twd.deg()}")
			Sensor.TWS -> update("TWS_0", "sqrt(u * u  + v * v) = ${tws.speed()}$speedUnit")
		}
		// Speeds go through the unit conversion, while directions are shown in degrees.
		if (to == Sensor.TWS) {
			update("TWS_C", find(to, DataSource.CALCULATED)?.second.speed() + speedUnit)
			update("TWS", find(to, DataSource.NMEA)?.second.speed() + speedUnit)
		} else {
			update("TWD_C", find(to, DataSource.CALCULATED)?.second.deg())
			update("TWD", find(to, DataSource.NMEA)?.second.deg())
		}
		// The wind graph is a view, so it is set on the main thread. Missing values are drawn as
		// 0, and calculate() runs before invalidate() asks for a redraw.
		withContext(mainDispatcher) {
			binding?.windGraph?.apply {
				this.cog = (cog ?: 0.0).toFloat()
				this.sog = (sog ?: 0.0).toFloat()
				this.awd = (awd ?: 0.0).toFloat()
				this.aws = (aws ?: 0.0).toFloat()
				this.twd = (twd ?: 0.0).toFloat()
				this.tws = (tws ?: 0.0).toFloat()
				calculate()
				invalidate()
			}
		}
	}

	/**
	 * display("AWD_MAGNETIC" sensor, "Calc") gives "AWD (M) Calc". calculateUV and trueWind use
	 * only their arguments. For example, SOG 5 at COG 0 and AWS 10 from AWD 0 give u = 0 and v = 5
	 * - 10 = -5. trueWind then takes atan2(0, 5) = 0°, so the true wind comes from 0° at 5.
	 * Negating u and v turns where the air moves into where it comes from: u = -5, v = 0 gives
	 * atan2(5, 0) = 90°.
	 */
	companion object {
		/** Short name of a sensor, e.g. "AWD (M)", with the source after it when given */
		fun display(sensor: Sensor, source: String? = null): String =
			sensor.name.replace("_TRUE", " (T)").replace("_MAGNETIC", " (M)") + (source?.let { " $it" } ?: "")

		/**
		 * East (u) and north (v) parts of the true air motion: the boat's motion ([sog] towards
		 * [cog]) minus the apparent wind ([aws] coming from [awd]).
		 */
		fun calculateUV(sog: Double, cog: Double, aws: Double, awd: Double): Pair<Double, Double> = Pair(
			sog * sin(Math.toRadians(cog)) - aws * sin(Math.toRadians(awd)),
			sog * cos(Math.toRadians(cog)) - aws * cos(Math.toRadians(awd)))

		/** True wind direction (where it comes from, 0..360) and speed of the air motion (u, v) */
		fun trueWind(uv: Pair<Double, Double>): Pair<Double, Double> =
			Pair((Math.toDegrees(atan2(-uv.first, -uv.second)) + 360.0) % 360.0, hypot(uv.first, uv.second))
	}
}
