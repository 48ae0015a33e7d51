/*
 * Binds one map file row in a list. bindTo runs per item and sets the tag, the checked state and
 * the title, while update fills the second line from the file on disk. Both do nothing unless the
 * item is a MapFile.
 */
package com.fenletix.logbook.feature.tiles.presenters

import android.os.Bundle

import com.fenletix.android.support.formatKI
import com.fenletix.android.ui.setMultiSelection
import com.fenletix.android.ui.setSelectable
import com.fenletix.android.ui.setTag
import com.fenletix.android.ui.setTextOrGone
import com.fenletix.android.ui.databinding.ItemBinding
import com.fenletix.android.ui.model.ItemViewHolder
import com.fenletix.logbook.feature.tiles.realm.MapFile
import com.fenletix.logbook.feature.tiles.realm.tilesFile

class MapFileViewHolder(binding: ItemBinding) : ItemViewHolder(binding) {
	override fun bindTo(item: Any?, isChecked: Boolean?, isPolling: Boolean?, data: Bundle, action: (Any?, Int) -> Unit) {
		super.bindTo(item, isChecked, isPolling, data, action)
		(item as? MapFile)?.also { file ->
			with(binding) {
				// The tag is set only when the file has an id.
				file.id?.let { setTag(it) }
				setSelectable(true)
				// Checkbox and radio both mirror the displayed flag, so the control the selection
				// mode shows is correct.
				checkbox.isChecked = file.displayed
				radio.isChecked = file.displayed
				setMultiSelection(true)
				title.setTextOrGone(file.name)
			}
		}
	}

	override fun update(data: Bundle) {
		super.update(data)
		(item as? MapFile)?.also { file ->
			val sizeString = file.tilesFile(context)?.takeIf { it.exists() }?.let { formatKI(it.length()) }
			val attributionString = file.attribution.takeIf { it.isNotBlank() }
			// A missing tiles file or blank attribution is dropped from the list. With both absent
			// the line gets an empty string.
			binding.line1.setTextOrGone(listOf(sizeString, attributionString).filterNotNull().joinToString(", "))
		}
	}
}
