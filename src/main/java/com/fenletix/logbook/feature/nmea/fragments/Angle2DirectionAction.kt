package com.fenletix.logbook.feature.nmea.fragments

import android.view.View
import com.fenletix.android.sensors.data.Sensor
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class Angle2DirectionAction(private val fragment: NmeaCalcFragment, private val calc: Pair<Sensor, Sensor>) {

	suspend operator fun invoke() {
		fragment.binding?.polarGraph?.visibility = View.VISIBLE
		fragment.binding?.windGraph?.visibility = View.GONE
		fragment.binding?.compass?.visibility = View.VISIBLE
		fragment.binding?.boat?.visibility = View.VISIBLE
		fragment.binding?.buttonPinBow?.visibility = View.VISIBLE

		val (l, r) = calc
		// Only sensors whose name ends in "_MAGNETIC" get the VAR row and a variation term in the
		// formula.
		val useMagnetic = r.name.endsWith("_MAGNETIC")
		fragment.binding?.formula?.apply {
			// line is an extension of TableLayout declared inside the fragment
			with(fragment) {
				line("COG", "COG", "?°", 0..360 to NmeaCalcFragment.CogRangeAction(fragment, calc))
				if (useMagnetic) line("VAR", "VAR", "?°", 0..360 to NmeaCalcFragment.VarRangeAction(fragment, calc))
				line("ANG", NmeaCalcFragment.display(l, null), "?°", 0..360 to NmeaCalcFragment.AngleRangeAction(fragment, l, calc))
				if (useMagnetic) {
					// Adding 360 before the modulo keeps the result non-negative when the sum is
					// negative, e.g. (-20 + 10 + 360) % 360 = 350.
					line("DIR_0", NmeaCalcFragment.display(r, null), "(${NmeaCalcFragment.display(l, null)} + COG + VAR + 360) % 360")
					line("DIR_1", formula = "(? + ? + ? + 360) % 360 = ? % 360")
				} else {
					line("DIR_0", NmeaCalcFragment.display(r, null), "(${NmeaCalcFragment.display(l, null)} + COG + 360) % 360")
					line("DIR_1", formula = "(? + ? + 360) % 360 = ? % 360")
				}
				line("DIR_2", formula = "?°")
				line("DIR_C", NmeaCalcFragment.display(r, "Calc"), "?°")
				line("DIR", NmeaCalcFragment.display(r, "NMEA"), "?°")
			}
		}

		// The returned job is stored on the fragment, so the running calculation can be reached
		// there; collection runs in the fragment's background scope.
		fragment.calculationJob = Angle2DirectionMappedFlow(
				fragment.calculationFlow,
				fragment
		)
				.onEach(
						NmeaCalcFragment.CalculationResultAction(
								fragment,
								calc
						)
				)
				.launchIn(fragment.backgroundScope)
	}

}
