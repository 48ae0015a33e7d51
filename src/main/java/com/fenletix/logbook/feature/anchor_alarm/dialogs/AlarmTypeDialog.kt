/*
 * Builds an anchor-setting dialog that offers three alarm types as a tappable list. The host
 * assigns the three callbacks. Tapping an item dismisses the dialog and then runs the callback
 * that matches that item's position.
 */
package com.fenletix.logbook.feature.anchor_alarm.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletix.android.support.lifecycleProperty
import com.fenletix.android.ui.tint
import com.fenletix.logbook.feature.anchor_alarm.R
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@AndroidEntryPoint
class AlarmTypeDialog : Hilt_AlarmTypeDialog() {
	@Inject
	@ApplicationContext
	protected lateinit var applicationContext: Context

	/**
	 * Each callback is nullable. If none is assigned, tapping its item only dismisses the dialog.
	 */
	var onRadius: (() -> Unit)? by lifecycleProperty()

	var onPolygon: (() -> Unit)? by lifecycleProperty()

	var onBarcode: (() -> Unit)? by lifecycleProperty()

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val builder = MaterialAlertDialogBuilder(requireContext())
		builder.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_anchor)
				?.also { it.tint(requireContext(), R.color.dialogForeground) })
		builder.setTitle(R.string.anchor_set)

		// The order of this array sets the indices matched below (radius 0, polygon 1, remote 2).
		// Reordering it means changing the `when` branches too.
		val items = arrayOf<CharSequence>(
				applicationContext.getString(R.string.radius),
				applicationContext.getString(R.string.polygon),
				applicationContext.getString(R.string.anchor_remote)
		)
		builder.setItems(items) { dlg, which ->
			dlg.dismiss()
			// `which` is the tapped item's index, so tapping "polygon" gives 1 and calls
			// onPolygon.
			when (which) {
				0 -> onRadius?.invoke()
				1 -> onPolygon?.invoke()
				2 -> onBarcode?.invoke()
			}
		}

		return builder.create()
	}
}
