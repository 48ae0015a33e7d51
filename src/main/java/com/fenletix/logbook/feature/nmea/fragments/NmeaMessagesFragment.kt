/*
 * Shows live NMEA sentences as a table with one row per sentence key, kept sorted by key. The
 * fragment registers with the injected service on resume and unregisters on pause. While
 * registered, connection callbacks recolor the status label and each sentence batch is applied on
 * the main dispatcher. A batch updates matching rows in place, inserts missing rows at their
 * sorted position, drops rows whose key is absent from the batch, then restripes the backgrounds.
 */
package com.fenletix.logbook.feature.nmea.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.iterator

import com.google.android.material.textview.MaterialTextView
import com.fenletix.android.sensors.NmeaService
import com.fenletix.android.sensors.api.NmeaConnectionListener
import com.fenletix.android.sensors.api.NmeaSentenceListener
import com.fenletix.android.sensors.getKey
import com.fenletix.logbook.feature.nmea.R
import com.fenletix.logbook.feature.nmea.databinding.FragmentNmeaMessagesBinding

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.withContext

import net.sf.marineapi.nmea.sentence.Sentence

@AndroidEntryPoint
class NmeaMessagesFragment
	: Hilt_NmeaMessagesFragment<FragmentNmeaMessagesBinding>(R.string.sensors),
	NmeaConnectionListener, NmeaSentenceListener {

	@Inject
	protected lateinit var nmeaService: NmeaService


	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
			super.onCreateView(inflater, container, savedInstanceState)?.also {
				binding?.tableNmeaMessages?.let {
					it.layoutParams = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
															   TableLayout.LayoutParams.WRAP_CONTENT)
					// Column 5 holds the multi-line sentence body, so letting it shrink keeps the
					// table within its width.
					it.setColumnShrinkable(5, true)
				}

			}

	override suspend fun onNmeaConnected() {
		withContext(mainDispatcher) {
			binding?.nmea?.apply { setTextColor(ContextCompat.getColor(context, R.color.success)) }
		}
	}

	override suspend fun onNmeaDisconnected() {
		withContext(mainDispatcher) {
			binding?.nmea?.apply { setTextColor(ContextCompat.getColor(context, R.color.error)) }
		}
	}


	override suspend fun onNmeaSentences(sentences: Map<String, Sentence>) {
		withContext(mainDispatcher) {
			// Handling keys in ascending order means each inserted row lands after the smaller
			// keys already placed.
			sentences.entries.sortedBy { it.key }.forEach { (key, value) ->
				// Rows are kept sorted by key: find the matching row or the index to insert a new one at
				val iterator = binding?.tableNmeaMessages?.iterator()
				var row: TableRow? = null
				var index = 0
				var found = false
				while (iterator != null && iterator.hasNext()) {
					row = iterator.next() as TableRow
					// An untagged row compares as "", so any non-empty key sorts after it.
					val comparison: Int = key.compareTo(row?.tag?.toString() ?: "")
					// A positive result means the row's key is smaller, so the scan moves on. With
					// rows "A","C" and key "B", index ends at 1 and found stays false, so "B" is
					// inserted at 1.
					if (comparison > 0) {
						index++
					} else {
						found = comparison == 0
						break
					}
				}
				if (found) {
					if (row != null) {
						val (sanitizedValue, description) = toValues(value)
						(row?.getChildAt(4) as? TextView)?.text = description
						(row?.getChildAt(5) as? TextView)?.text = sanitizedValue
					}
				}
				else
					binding?.tableNmeaMessages?.addView(TableRow(context).apply {
						// The tag is what the scan compares against and what the removal pass
						// checks against the batch keys.
						tag = value.getKey()
						layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
															 TableRow.LayoutParams.WRAP_CONTENT)
						addView(MaterialTextView(context).apply {
							// Builds the first column from the begin char, then "P" if proprietary
							// and "I" if invalid, e.g. "$P".
							text =
									arrayOf(value.beginChar.toString(), if (value.isProprietary) "P" else null,
											if (!value.isValid) "I" else null).filterNotNull().joinToString(separator = "")
							setPadding(5, 5, 5, 5)
						})
						addView(MaterialTextView(context).apply {
							text = value.talkerId.name
							setPadding(5, 5, 5, 5)
						})
						addView(MaterialTextView(context).apply {
							text = value.sentenceId
							setPadding(5, 5, 5, 5)
						})
						addView(MaterialTextView(context).apply {
							text = value.fieldCount.toString()
							gravity = Gravity.END
							setPadding(5, 5, 5, 5)
						})
						val (sanitizedValue, description) = toValues(value)
						addView(MaterialTextView(context).apply {
							text = description
							gravity = Gravity.END
							setPadding(5, 5, 5, 5)
						})
						addView(MaterialTextView(context).apply {
							text = sanitizedValue
							isSingleLine = false
							setPadding(5, 5, 5, 5)
						})
					}, index)
			}

			// Rows are collected first and removed afterwards, so the children are not changed
			// mid-iteration.
			val toRemove = ArrayList<TableRow>()
			val keys = sentences.keys
			binding?.tableNmeaMessages?.children?.forEach {
				val row = it as TableRow
				// A null tag makes the expression null, which `!= false` treats as removable.
				if (it.tag?.toString()?.let { it !in keys } != false) toRemove += row
			}
			toRemove.forEach { binding?.tableNmeaMessages?.removeView(it) }

			// Striping is recomputed because inserts and removals shift row indices.
			binding?.tableNmeaMessages?.children?.mapIndexed { i, view ->
				view to (if (i % 2 == 0) R.color.backgroundAlternative else R.color.background)
			}?.map { (view, res) -> view to ContextCompat.getColor(view.context, res) }?.forEach { (view, color) ->
				view.setBackgroundColor(color)
			}
		}

	}

	override fun onPause() {
		nmeaService.unregisterListener(this)
		super.onPause()
	}

	override fun onResume() {
		super.onResume()
		nmeaService.registerListener(this)
	}

	@Suppress("HasPlatformType")
	companion object {
		/**
		 * Drops text up to the first comma, then splits the rest at the first '*'. For
		 * "$GPGLL,a,b*1F" this gives ("a, b", "1F"). Without a comma it gives ("", "").
		 */
		private fun toValues(sentence: Sentence): Pair<String, String> =
				sentence.toSentence().split(Regex(","), limit = 2).getOrNull(1)?.split(Regex("\\*"), limit = 2)?.let {
					Pair(it.getOrNull(0)?.replace(",", ", ") ?: "", it.getOrNull(1) ?: "")
				} ?: Pair("", "")

	}
}
