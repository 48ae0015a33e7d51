/*
 * Binds one map overlay row. bindTo sets the tag, the checked state and the title. update builds a
 * summary of progress, tile count and disk size, and swaps the action icons when the bundle
 * carries progress. Only MapOverlay items are handled.
 */
package com.fenletix.logbook.feature.tiles.presenters

import android.os.Bundle

import androidx.core.view.isVisible
import com.fenletix.android.mbtiles.MBTiles
import com.fenletix.android.support.letOrNull
import com.fenletix.android.support.formatKI
import com.fenletix.android.ui.setIconIdOrGone
import com.fenletix.android.ui.setMultiSelection
import com.fenletix.android.ui.setSelectable
import com.fenletix.android.ui.setTag
import com.fenletix.android.ui.setTextOrGone
import com.fenletix.android.ui.databinding.ItemBinding
import com.fenletix.android.ui.model.ItemViewHolder
import com.fenletix.logbook.feature.tiles.R
import com.fenletix.logbook.feature.tiles.realm.MapOverlay
import com.fenletix.logbook.feature.tiles.realm.imageFile
import com.fenletix.logbook.feature.tiles.realm.tilesFile

class MapOverlayViewHolder(binding: ItemBinding) : ItemViewHolder(binding) {
	override fun bindTo(item: Any?, isChecked: Boolean?, isPolling: Boolean?, data: Bundle, action: (Any?, Int) -> Unit) {
		super.bindTo(item, isChecked, isPolling, data, action)
		(item as? MapOverlay)?.also { overlay ->
			with(binding) {
				overlay.id?.let { setTag(it) }
				setSelectable(true)
				checkbox.isChecked = overlay.displayed
				radio.isChecked = overlay.displayed
				setMultiSelection(true)
				title.setTextOrGone(overlay.name)
			}
		}
	}

	override fun update(data: Bundle) {
		super.update(data)
		(item as? MapOverlay)?.also { overlay ->
			val hasFile = overlay.tilesFile(context)?.exists() == true
			// A percentage appears only while the bar is visible and above zero, so 42 becomes
			// "42%".
			val progressString = binding.progressBar.takeIf { it.isVisible }?.progress?.takeIf { it > 0 }?.let { "$it%" }
			// Opens the existing tiles file as MBTiles to read its tile count. The count serves as
			// both the plural quantity and the format argument.
			val tilesString = overlay.tilesFile(context)?.takeIf { it.exists() }?.letOrNull { MBTiles(it) }?.let { context.resources.getQuantityString(R.plurals.tile_count, it.tileCount.toInt(), it.tileCount.toInt()) }
			// Sums the sizes of the image and tiles files that exist. With neither present the sum
			// is 0 and is still formatted, so a size always appears.
			val sizeString = listOf(
					overlay.imageFile(context)?.takeIf { it.exists() }?.length(),
					overlay.tilesFile(context)?.takeIf { it.exists() }?.length()
			).filterNotNull()
					.sum()
					.let { formatKI(it) }

			binding.line1.setTextOrGone(listOf(progressString, tilesString, sizeString).filterNotNull().joinToString(", "))

			with(binding) {
				// Icons change only when the bundle reports progress. While progress is non-null,
				// both refresh and delete are hidden.
				if (data.hasProgress) {
					button1.setIconIdOrGone(if (data.progress == null) R.drawable.ic_refresh else null)
					button3.setIconIdOrGone(if (hasFile && data.progress == null) R.drawable.ic_delete else null)
				}
			}
		}
	}
}
