/*
 * Passes each newly chosen spinner item to a setter, and skips repeats by keeping the last value
 * passed in a shared reference.
 */
package com.fenletix.logbook.feature.nmea.fragments

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatSpinner
import kotlin.jvm.internal.Ref

internal class SpinnerSelectionListener<T : Any>(
        spinner: AppCompatSpinner,
        private val setter: (value: Pair<String, T?>) -> Unit,
        private val selected: Ref.ObjectRef<Pair<String, T?>?>) : AdapterView.OnItemSelectedListener {

    private val spinner: Spinner = spinner

    /**
     * The item must be a map whose "value" entry is a Pair. Nothing happens on an empty adapter, a
     * non-Pair value, or a value equal to the stored selection.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (spinner.adapter?.takeIf { !it.isEmpty }?.getItem(position) as Map<*, *>?)
                ?.get("value")
                ?.let { it as? Pair<String, T?> }
                ?.takeIf { it != selected.element }
                ?.run {
                    setter(this)
                    // Stored only after setter returns.
                    selected.element = this
                }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
