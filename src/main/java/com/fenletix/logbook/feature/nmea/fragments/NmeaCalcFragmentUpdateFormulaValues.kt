/*
 * Writes a display string into the formula table's text view whose tag matches and, when a
 * progress is given and not editing, moves that row's seek bar tagged with the tag plus _seek.
 */
package com.fenletix.logbook.feature.nmea.fragments

import android.widget.SeekBar
import android.widget.TableRow
import android.widget.TextView

import androidx.core.view.iterator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NmeaCalcFragment.update(tag: String, display: String, progress: Double? = null) {
	withContext(Dispatchers.Main) {
		binding?.formula?.iterator()?.forEach { row ->
			row as TableRow
			// The seek bar is searched for among the cells following the matching text view
			val views = row.iterator()
			views.forEach { view ->
				(view as? TextView)
					?.takeIf { it.tag == tag }
					?.apply {
						text = display
						// Returning here ends the whole table scan, so with no progress or while
						// editing only the first matching text view is set.
						if (progress == null || isEditing) return@withContext
						views.forEach { seekBarView ->
							(seekBarView as? SeekBar)
								?.takeIf { it.tag == "${tag}_seek" }
								?.apply { this.progress = progress.toInt() }
								?.let { return@withContext }
						}
					}
			}
		}
	}
}
