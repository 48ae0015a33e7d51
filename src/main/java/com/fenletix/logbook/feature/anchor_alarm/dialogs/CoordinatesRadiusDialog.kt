/*
 * Shows a dialog where the user picks an anchor point and a radius, either by typing coordinates
 * or by taking the latest GPS fix, and reports the choice through onFinish. onCreateDialog builds
 * the view and buttons. While the dialog is resumed it listens to the NMEA service for location
 * fixes. The text watcher keeps the radius in metres. validateData enables each button only when
 * its coordinates and the radius are both known.
 */
package com.fenletix.logbook.feature.anchor_alarm.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletix.android.sensors.GpsTickerConcern
import com.fenletix.android.sensors.NmeaService
import com.fenletix.android.sensors.api.Heading
import com.fenletix.android.sensors.api.LocationListener
import com.fenletix.android.sensors.api.Reference
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.sensors.data.Sensor
import com.fenletix.android.sensors.data.SensorPreferences
import com.fenletix.android.sensors.toLatLng
import com.fenletix.android.sensors.updateGpsStatusIcon
import com.fenletix.android.support.lifecycleProperty
import com.fenletix.android.ui.latLng
import com.fenletix.android.ui.initialize
import com.fenletix.android.ui.tint
import com.fenletix.android.units.LengthUnit
import com.fenletix.android.units.UnitPreferences
import com.fenletix.android.units.smallDistanceUnit
import com.fenletix.logbook.feature.anchor_alarm.R
import com.fenletix.logbook.feature.anchor_alarm.databinding.DialogLocationRadiusPickerBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import javax.inject.Inject

@AndroidEntryPoint
class CoordinatesRadiusDialog : Hilt_CoordinatesRadiusDialog(), LocationListener, TextWatcher {

	/**
	 * Prefills the coordinate fields; when null, the last stored LOC reading is used instead, and
	 * the fields may stay empty if there is none.
	 */
	var initial: LatLng? by lifecycleProperty()
	/**
	 * Receives the chosen point and the radius in metres.
	 */
	var onFinish: ((latLng: LatLng, radius: Double) -> Unit)? by lifecycleProperty()

	private var alertDialog: AlertDialog? = null
	/**
	 * Latest GPS fix that passed the accuracy filter; the neutral button reports this value.
	 */
	private var lastLocation: LatLng? by lifecycleProperty()
	private var radius: Double? by lifecycleProperty()

	/**
	 * Non-null only when both latitude and longitude are present in the coordinate fields; one
	 * missing part gives null.
	 */
	private val latLng: LatLng?
		get() = binding?.coordinates?.latLng?.let { (latitude, longitude) ->
			latitude?.let { lat -> longitude?.let { LatLng(lat, it) } }
		}

	private var binding: DialogLocationRadiusPickerBinding? = null

	@Inject
	protected lateinit var applicationContext: Context

	@Inject
	protected lateinit var nmeaService: NmeaService

	@Inject
	protected lateinit var gpsTickerConcern: GpsTickerConcern

	@Inject
	protected lateinit var ioDispatcher: CoroutineDispatcher

	@Inject
	protected lateinit var mainDispatcher: CoroutineDispatcher

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val content = layoutInflater.inflate(R.layout.dialog_location_radius_picker, null, false)
		val binding = DialogLocationRadiusPickerBinding.bind(content)
			.also { this.binding = it }
		// Tells the ticker which view shows the GPS status, so it can update the icon while this
		// dialog exists.
		gpsTickerConcern.gpsIndicatorGetter = { binding.imgGpsStatus }
		binding.coordinates.initialize(initial ?: nmeaService.getLast(Sensor.LOC)?.values?.toLatLng())

		// The listener is added before the default text is set, so the setText below runs
		// onTextChanged and fills radius.
		binding.editRadius.addTextChangedListener(this)
		// Default radius is 50 m shown in the user's small-distance unit; in metres the text is
		// simply 50.
		binding.editRadius.setText(
			LengthUnit.METER
				.convertTo(UnitPreferences.DistanceSmall.get(applicationContext), 50)
				.toString()
		)
		binding.textRadiusUnits.setText(applicationContext.smallDistanceUnit())
		return MaterialAlertDialogBuilder(requireContext())
			.apply {
				setIcon(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_gps_fixed)
					?.also { it.tint(binding.root.context, R.color.dialogForeground) })
				setTitle(R.string.dialog_coordinates_title)
				setView(binding.root)
				// Reports the typed coordinates; nothing is reported if either the coordinates or
				// the radius is null.
				setPositiveButton(R.string.set) { _, _ ->
					dismiss()
					latLng.let { latLng ->
						radius.let { radius ->
							if (latLng != null && radius != null) {
								onFinish?.invoke(latLng, radius)
							}
						}
					}
				}
				// Reports the last GPS fix instead of the typed coordinates.
				setNeutralButton(R.string.gps) { _, _ ->
					dismiss()
					lastLocation.let { location ->
						radius.let { radius ->
							if (location != null && radius != null) {
								onFinish?.invoke(location, radius)
							}
						}
					}
				}
				setNegativeButton(android.R.string.cancel) { _, _ -> dismiss() }
			}
			.create()
			.also { alertDialog = it }
	}

	override suspend fun onHeadingChanged(angle: Double, heading: Heading, reference: Reference, source: DataSource) {
		// NOOP
	}

	override suspend fun onLocationChanged(
		location: LatLng,
		time: Long,
		accuracy: Double?,
		speed: Double?,
		bearing: Double?
	) {
		// NOOP
	}

	override suspend fun onAltitudeChanged(altitude: Double, source: DataSource) {
		// NOOP
	}

	override suspend fun onSpeedChanged(speed: Double, reference: Reference, source: DataSource) {
		// NOOP
	}

	override suspend fun onLocationChanged(location: LatLng, time: Long, accuracy: Double?, source: DataSource) {
		withContext(ioDispatcher) {
			// A fix whose accuracy value is larger than the configured minimum is dropped; a fix
			// with no accuracy is always kept.
			if (accuracy != null && accuracy > SensorPreferences.GpsMinimalAccuracy.get(applicationContext)) {
				return@withContext
			}
			this@CoordinatesRadiusDialog.lastLocation = location
			// View changes must run on the main dispatcher; the fix itself is stored on the IO
			// dispatcher.
			withContext(mainDispatcher) {
				binding?.imgGpsStatus?.updateGpsStatusIcon(location)
				validateData()
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Clears the view references so that late location callbacks find null and skip the UI
		// work.
		alertDialog = null
		binding = null
	}

	override fun onPause() {
		// Listening stops while the dialog is paused, so fixes stop reaching a hidden dialog.
		nmeaService.unregisterListener(this)
		super.onPause()
	}

	override fun onResume() {
		super.onResume()
		nmeaService.registerListener(this)
		// Seeds the GPS choice from the stored reading so the neutral button can be enabled before
		// a new fix arrives.
		lastLocation = nmeaService.getLast(Sensor.LOC)?.values?.toLatLng()
		validateData()
	}

	private fun validateData() {
		// The positive button needs the typed coordinates, the neutral button needs a GPS fix, and
		// both buttons need a radius.
		alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.apply { isEnabled = radius != null && latLng != null }
		alertDialog?.getButton(AlertDialog.BUTTON_NEUTRAL)?.apply { isEnabled = radius != null && lastLocation != null }
	}

	override fun afterTextChanged(editable: Editable?) {
		// NOOP
	}

	override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
		// NOOP
	}

	override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
		// Empty or non-numeric text gives null, which the button checks treat as having no radius.
		// The radius is typed in the user's small-distance unit and kept in metres.
		radius = sequence?.toString()?.toDoubleOrNull()
			?.let { UnitPreferences.DistanceSmall.get(applicationContext).convertTo(LengthUnit.METER, it) }
	}
}
