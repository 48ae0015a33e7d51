package com.fenletix.logbook.feature.nmea.fragments

import androidx.core.view.isVisible
import com.fenletix.android.sensors.data.Sensor
import com.fenletix.android.units.speedUnit
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlin.concurrent.read

/**
 * calc.first is the input wind sensor and calc.second the value being derived.
 */
class Apparent2TrueLambda(
		private val fragment: NmeaCalcFragment,
		private val calc: Pair<Sensor, Sensor>
) {

	/**
	 * Shows only the wind graph, adds the formula rows for this calc pair, then starts updating
	 * them.
	 */
	operator fun invoke() {
		fragment.binding?.apply {
			polarGraph.isVisible = false
			windGraph.isVisible = true
			compass.isVisible = false
			boat.isVisible = false
			buttonPinBow.isVisible = false
		}

		with(fragment) {
			fragment.binding?.formula?.line("COG", "COG", "?°", Pair(0..360) { value -> simulate(Sensor.COG, value, calc) })
			fragment.binding?.formula?.line("SOG", "SOG", "?°", Pair(0..200) { value -> simulate(Sensor.SOG, value, calc) })

			// VAR is asked for only when the target is magnetic, because only the magnetic TWD
			// formula uses it.
			if (calc.second == Sensor.TWD_MAGNETIC) {
				fragment.binding?.formula?.line("VAR", "VAR", "?°", Pair(0..360) { value -> simulate(Sensor.VAR, value, calc) })
			}

			// Exactly one branch adds the wind direction rows for the input sensor; the "AWD" row,
			// shown with "?°", is the direction used in u and v below.
			if (calc.first == Sensor.AWA) {
				fragment.binding?.formula?.line("AWA", NmeaCalcFragment.display(Sensor.AWA, null), "?°", Pair(0..360) { value -> simulate(calc.first, value, calc) })
				// A worked number: AWA 300 with COG 100 gives (300 + 100 + 360) % 360 = 40.
				fragment.binding?.formula?.line("AWD_A", NmeaCalcFragment.display(Sensor.AWD_TRUE, null), "(AWA + COG + 360) % 360")
				fragment.binding?.formula?.line("AWD", null, "?°")
			} else if (calc.first == Sensor.AWD_MAGNETIC) {
				fragment.binding?.formula?.line("AWD_M", NmeaCalcFragment.display(Sensor.AWD_MAGNETIC, null), "?°", Pair(0..360) { value -> simulate(calc.first, value, calc) })
				fragment.binding?.formula?.line(
						"AWD_B", NmeaCalcFragment.display(Sensor.AWD_TRUE, null),
						"(${NmeaCalcFragment.display(Sensor.AWD_MAGNETIC, null)} - VAR + 360) % 360"
				)
				fragment.binding?.formula?.line("AWD", null, "?°")
			} else if (calc.first == Sensor.AWD_TRUE) {
				fragment.binding?.formula?.line("AWD", NmeaCalcFragment.display(Sensor.AWD_TRUE, null), "?°", Pair(0..360) { value -> simulate(Sensor.AWD_TRUE, value) })
			} else if (calc.first == Sensor.AWS) {
				fragment.binding?.formula?.line("AWD", NmeaCalcFragment.display(Sensor.AWD_TRUE, null), "?°", Pair(0..360) { value -> simulate(Sensor.AWD_TRUE, value, calc) })
			}
			fragment.binding?.formula?.line("AWS", NmeaCalcFragment.display(Sensor.AWS, null), "?${fragment.applicationContext.speedUnit()}", Pair(0..500) { value -> simulate(Sensor.AWS, value, calc) })
			// u and v are the east and north parts of the boat motion minus the apparent wind. For
			// example, SOG 5, COG 90 and AWS 0 give u = 5 and v = 0.
			fragment.binding?.formula?.line("U_0", "u", "SOG * sin(COG) - AWS * sin(AWD)")
			fragment.binding?.formula?.line("U_1", null, "? * sin(?) - ? * sin(?) = ?")
			fragment.binding?.formula?.line("V_0", "v", "SOG * cos(COG) - AWS * cos(AWD)")
			fragment.binding?.formula?.line("V_1", null, "? * cos(?) - ? * cos(?) = ?")
			if (calc.second == Sensor.TWD_MAGNETIC) {
				fragment.binding?.formula?.line("TWD_0", NmeaCalcFragment.display(calc.second, null), "(atan(u / v) + VAR) % 360.0 = ?°")
				fragment.binding?.formula?.line("TWD_C", NmeaCalcFragment.display(calc.second, "Calc"), "?°")
				fragment.binding?.formula?.line("TWD", NmeaCalcFragment.display(calc.second, "NMEA"), "?°")
			} else if (calc.second == Sensor.TWD_TRUE) {
				fragment.binding?.formula?.line("TWD_0", NmeaCalcFragment.display(calc.second, null), "atan(u / v) = ?°")
				fragment.binding?.formula?.line("TWD_C", NmeaCalcFragment.display(calc.second, "Calc"), "?°")
				fragment.binding?.formula?.line("TWD", NmeaCalcFragment.display(calc.second, "NMEA"), "?°")
			} else if (calc.second == Sensor.TWS) {
				fragment.binding?.formula?.line("TWS_0", "TWS", "sqrt(u * u  + v * v) = ?${fragment.applicationContext.speedUnit()}")
				fragment.binding?.formula?.line("TWS_C", NmeaCalcFragment.display(calc.second, "Calc"), "?°")
				fragment.binding?.formula?.line("TWS", NmeaCalcFragment.display(calc.second, "NMEA"), "?°")
			}
		}


		// Each emission of the calculation flow triggers a recalculation on the background scope,
		// and the job is kept on the fragment.
		fragment.calculationJob = fragment.calculationFlow
				.map { values ->
					// Index the values by "sensor/data source"
					fragment.calculationFlowLock.read {
						// Duplicate "sensor/source" keys keep only the last value in the list, and
						// the read lock is held while indexing.
						values.associateBy { "${it.first}/${it.third}" }
					}
				}
				.onEach { apparent2TrueUpdate(fragment, calc) }
				.launchIn(fragment.backgroundScope)
	}
}
