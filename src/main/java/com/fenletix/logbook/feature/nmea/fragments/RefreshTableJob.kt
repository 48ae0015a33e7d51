/*
 * Brings a TableLayout in line with a list of sensor entries, keeping one row per entry key,
 * ordered by key. The first call on an empty table adds a header row. Each entry then either
 * updates the row whose tag equals its key or inserts a new row before the first row whose tag
 * sorts higher. Rows whose tag matches no entry are removed next, and backgrounds then alternate
 * light and dark by child position, with selected rows taking their own color. Inserting in order
 * only works if the existing rows are already sorted by tag, which earlier runs of this same logic
 * maintain.
 */
package com.fenletix.logbook.feature.nmea.fragments

import android.view.Gravity
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.iterator
import com.fenletix.logbook.feature.nmea.R
import com.fenletix.logbook.feature.nmea.ui.TableCell
import java.text.DecimalFormat

/**
 * Holds the fragment whose binding supplies the table, the entries to show and the reference time
 * used to compute each row's age.
 */
class RefreshTableJob(
        private val fragment: NmeaDataFragment,
        private val entries: List<Map.Entry<String, Triple<Double, String?, Long>>>,
        private val now: Long
) {
    /**
     * Every table access goes through the nullable binding, so without a binding no rows are
     * added, changed or removed.
     */
    fun execute() {
        /* Let the table fill the available width */
        fragment.binding?.tableNmeaMessages?.layoutParams = TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT
        )
        // The header is added only while the table has no children; as child 0 it is skipped by
        // both the search loop and the removal step.
        if (fragment.binding?.tableNmeaMessages?.childCount == 0) {
            fragment.binding?.tableNmeaMessages?.addView(
                    fragment.createRow(
                            key = "",
                            cells = arrayOf(
                                    TableCell(text = "Sensor", gravity = Gravity.CENTER, color = 1),
                                    TableCell(text = "Value", gravity = Gravity.CENTER, color = 1),
                                    TableCell(text = "", gravity = Gravity.CENTER, color = 1),
                                    TableCell(text = "Source", gravity = Gravity.CENTER, color = 1),
                                    TableCell(text = "Age", gravity = Gravity.CENTER, color = 1)
                            )
                    )
            )
        }

        entries.forEach { (key, data) ->
            val (value, unit, ts) = data
            /* Search the first row (after the header) which key is not lower than the current one. Either
             * it has the same key (update) or the new row gets inserted before it (insert) */
            var index = 1
            var row: TableRow? = null
            var exact = false
            val rows = fragment.binding?.tableNmeaMessages?.iterator()
            // Consumes the header before searching, so comparisons start at data rows and index
            // matches the child position of the row being checked.
            rows?.takeIf { it.hasNext() }?.next()
            while (rows != null && rows.hasNext()) {
                val current = rows.next() as TableRow
                // A null tag compares as the empty string. Example: key "B" against rows tagged
                // "A" and "C" passes "A" (index becomes 2) and stops at "C", so the new row goes
                // in at position 2.
                val comparison = key.compareTo(current.tag?.toString() ?: "")
                if (comparison <= 0) {
                    row = current
                    exact = comparison == 0
                    break
                }
                // If no row sorts at or after the key, index ends equal to the child count and the
                // new row is appended at the end.
                index++
            }
            // Shown divided by 1000 with one decimal, so an age of 2345 displays as "2.3s".
            val age = now - ts
            // An update rewrites only the value, unit and age cells; the name, source and row
            // color set at insert stay as they were.
            if (exact) {
                if (row != null) {
                    /* Matching row found, just update value */
                    (row.getChildAt(1) as? TextView)?.text = DecimalFormat("0.#####").format(value)
                    (row.getChildAt(2) as? TextView)?.text = unit.orEmpty()
                    (row.getChildAt(4) as? TextView)?.text = String.format("%.01fs", age / 1_000.0)
                }
            } else {
                /* No row with this key yet, insert a new one before the first row with a greater key
                 * so the table stays sorted */
                fragment.binding?.tableNmeaMessages
                        ?.let { table ->
                            val (objectName, sub, messageType) = NmeaDataFragment.getParts(key)
                            // The middle part parsed from the key picks the color given to every
                            // cell of the new row; values other than 1 or 2 pass null.
                            val color = when (sub) {
                                1 -> 1
                                2 -> 2
                                else -> null
                            }
                            // The value keeps up to five decimals and drops trailing zeros, so
                            // 3.14159265 shows "3.14159" and 2.0 shows "2"; a null unit shows "-".
                            table.addView(fragment.createRow(
                                    key = key,
                                    cells = arrayOf(
                                            TableCell(text = objectName, color = color),
                                            TableCell(
                                                    text = DecimalFormat("0.#####").format(value),
                                                    gravity = Gravity.END,
                                                    color = color
                                            ),
                                            TableCell(text = unit ?: "-", color = color),
                                            TableCell(text = messageType, color = color),
                                            TableCell(
                                                    text = String.format("%.01fs", age / 1_000.0),
                                                    gravity = Gravity.END,
                                                    color = color
                                            )
                                    )
                            ), index)
                        }
            }
        }

        /* Remove old entries */
        fragment.binding?.tableNmeaMessages?.children?.drop(1)
                ?.map { it as TableRow }
                ?.filter { row -> entries.none { it.key == row.tag?.toString() } }
                ?.toList()
                ?.forEach { row -> fragment.binding?.tableNmeaMessages?.removeView(row) }

        /* Alternate the row backgrounds */
        fragment.binding?.tableNmeaMessages?.children
                ?.mapIndexed { i, v -> v to (i % 2) }
                ?.map { (v, i) ->
                    v to v.context.getColor(
                            if (v.isSelected) R.color.colorRcContent else if (i == 0) R.color.colorNmeaLight
                            else R.color.colorNmeaDark
                    )
                }
                ?.forEach { (v, color) -> v.setBackgroundColor(color) }
    }
}
