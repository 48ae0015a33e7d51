/*
 * Fills the form from mapServer, or from a new MapServer, when the dialog is created, and reads it
 * back only on OK. OK edits an unmanaged copy or a new server, then checks the name, the URL and
 * the zoom order. Valid input is written with createOrUpdate on the activity's IO scope; otherwise
 * a snackbar shows. onCreateDialog and onClick share the binding, which onDestroyView clears.
 */
package com.fenletix.logbook.feature.tiles.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletix.android.interaction.SnackBarConcern
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.android.support.lifecycleProperty
import com.fenletix.logbook.feature.tiles.R
import com.fenletix.logbook.feature.tiles.databinding.FragmentTileServerBinding
import com.fenletix.logbook.feature.tiles.realm.MapServer
import com.fenletix.logbook.feature.tiles.realm.TileServerType
import com.fenletix.logbook.feature.tiles.realm.type
import dagger.hilt.android.AndroidEntryPoint
import io.realm.kotlin.types.RealmInstant
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Adds a map server, or edits [mapServer]: name, URL template, zoom range and type.
 */
@AndroidEntryPoint
class MapServerDialog : Hilt_MapServerDialog(), DialogInterface.OnClickListener {
	@Inject
	lateinit var applicationContext: Context

	@Inject
	lateinit var persistenceHelper: PersistenceHelper

	@Inject
	lateinit var snackBarConcern: SnackBarConcern

	/** The server to edit; a new one when null */
	var mapServer: MapServer? by lifecycleProperty(null)

	/**
	 * Null after onDestroyView, which makes onClick return without reading anything.
	 */
	private var binding: FragmentTileServerBinding? = null

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val server = mapServer ?: MapServer()
		binding = FragmentTileServerBinding.inflate(layoutInflater).apply {
			editName.setText(server.name)
			editUrl.setText(server.url)
			editZoomMin.setText(server.zoomMin.toString())
			editZoomMax.setText(server.zoomMax.toString())
			spinnerType.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, TileServerType.entries.map { it.name })
			// The spinner lists the enum in declaration order, so the selected position equals the
			// ordinal and onClick reads it back by index.
			spinnerType.setSelection(server.type.ordinal)
		}
		return MaterialAlertDialogBuilder(requireContext())
			.setTitle(R.string.map_server)
			.setView(binding?.root)
			.setPositiveButton(android.R.string.ok, this)
			.setNegativeButton(android.R.string.cancel, this)
			.create()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onClick(dialog: DialogInterface, which: Int) {
		val binding = binding ?: return
		if (which != AlertDialog.BUTTON_POSITIVE) return
		// Works on a copy, so the managed object is not changed outside a write and an invalid
		// edit leaves the stored server untouched.
		val server = (mapServer?.let { persistenceHelper.realm.copyFromRealm(it) } ?: MapServer()).apply {
			name = binding.editName.text?.toString()?.trim() ?: ""
			url = binding.editUrl.text?.toString()?.trim() ?: ""
			// Unparsable zoom text such as "" or "abc" keeps the value the server already had.
			zoomMin = binding.editZoomMin.text?.toString()?.toIntOrNull() ?: zoomMin
			zoomMax = binding.editZoomMax.text?.toString()?.toIntOrNull() ?: zoomMax
			// coerceAtLeast(0) turns the spinner's -1 for no selection into the first type.
			_type = TileServerType.entries[binding.spinnerType.selectedItemPosition.coerceAtLeast(0)].name
			updatedAt = RealmInstant.now()
		}
		// Example: zoomMin 12 with zoomMax 5 is rejected, while 5 and 5 pass. The dialog still
		// closes, as the builder's buttons dismiss it, so the entered values are lost.
		if (server.name.isBlank() || server.url.isBlank() || server.zoomMin > server.zoomMax) {
			snackBarConcern.show(R.string.map_server_invalid)
			return
		}
		// the activity's scope: the dialog's own is cancelled as it closes, right after this click
		activityIoScope.launch { persistenceHelper.realm.write { createOrUpdate(server) } }
	}
}
