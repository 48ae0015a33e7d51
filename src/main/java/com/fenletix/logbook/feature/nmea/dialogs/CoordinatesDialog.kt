/*
 * Shows a coordinate picker whose editor starts at initial or, if that is null, at the last stored
 * LOC reading. While the dialog is resumed it is registered with NmeaService as a
 * LocationListener. Each fix that passes the accuracy check replaces lastLocation and then, on the
 * main thread, refreshes the GPS icon and the GPS button. Set hands onFinish whatever the editor
 * holds, GPS hands it lastLocation, and Cancel calls nothing. validateData does nothing until
 * onCreateDialog has stored alertDialog.
 */
package com.fenletix.logbook.feature.nmea.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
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
import com.fenletix.android.ui.initialize
import com.fenletix.android.ui.latLng
import com.fenletix.logbook.feature.nmea.R
import com.fenletix.logbook.feature.nmea.databinding.DialogLocationPickerBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Picks a location: typed coordinates (Set) or the last accepted GPS fix (GPS), handed to [onFinish].
 */
@AndroidEntryPoint
class CoordinatesDialog : Hilt_CoordinatesDialog(), LocationListener {

	var initial: LatLng? by lifecycleProperty()
	var onFinish: ((latLng: LatLng) -> Unit)? by lifecycleProperty()

	private var alertDialog: AlertDialog? = null
	private var lastLocation: LatLng? by lifecycleProperty()
	private var binding: DialogLocationPickerBinding? = null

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
		val binding = DialogLocationPickerBinding.inflate(LayoutInflater.from(requireContext())).also { this.binding = it }
		// The getter returns the status icon of the binding inflated just above.
		gpsTickerConcern.gpsIndicatorGetter = { binding.imgGpsStatus }
		binding.coordinates.initialize(initial ?: nmeaService.getLast(Sensor.LOC)?.values?.toLatLng())
		return MaterialAlertDialogBuilder(requireContext())
			.setTitle(R.string.dialog_coordinates_title)
			.setView(binding.root)
			.setPositiveButton(R.string.set) { _, _ -> onFinish?.invoke(binding.coordinates.latLng) }
			.setNeutralButton(R.string.gps) { _, _ -> lastLocation?.let { onFinish?.invoke(it) } }
			.setNegativeButton(android.R.string.cancel, null)
			.create()
			.also { alertDialog = it }
	}

	/** Fixes less accurate than the configured minimum are not offered */
	override suspend fun onLocationChanged(latLng: LatLng, time: Long, accuracy: Double?, source: DataSource) {
		// A fix whose accuracy value exceeds the setting is dropped, e.g. 50 against a setting of
		// 20. A fix without any accuracy is kept.
		if (accuracy != null && accuracy > SensorPreferences.GpsMinimalAccuracy.get(applicationContext)) return
		lastLocation = latLng
		// Views may only be touched on the main thread, and this callback can run on another one.
		withContext(mainDispatcher) {
			binding?.imgGpsStatus?.updateGpsStatusIcon(latLng)
			validateData()
		}
	}

	/**
	 * Only the location variant that carries a DataSource is used; the other callbacks are
	 * ignored.
	 */
	override suspend fun onLocationChanged(latLng: LatLng, time: Long, accuracy: Double?, speed: Double?, bearing: Double?) = Unit

	override suspend fun onAltitudeChanged(meters: Double, source: DataSource) = Unit

	override suspend fun onSpeedChanged(speed: Double, reference: Reference, source: DataSource) = Unit

	override suspend fun onHeadingChanged(degrees: Double, heading: Heading, reference: Reference, source: DataSource) = Unit

	override fun onDestroyView() {
		super.onDestroyView()
		// Drops the references to the dialog and its views once the view is gone, so later
		// callbacks find null and change nothing.
		alertDialog = null
		binding = null
	}

	override fun onPause() {
		// The dialog listens only between onResume and onPause, so fixes that arrive while it is
		// paused are not seen.
		nmeaService.unregisterListener(this)
		super.onPause()
	}

	override fun onResume() {
		super.onResume()
		nmeaService.registerListener(this)
		// Reloads the latest stored reading, so the GPS button matches the current state right
		// after resuming.
		lastLocation = nmeaService.getLast(Sensor.LOC)?.values?.toLatLng()
		validateData()
	}

	/** GPS needs a fix */
	private fun validateData() {
		// The neutral button is GPS. Set stays enabled because it uses the typed coordinates.
		alertDialog?.getButton(AlertDialog.BUTTON_NEUTRAL)?.isEnabled = lastLocation != null
	}
}
