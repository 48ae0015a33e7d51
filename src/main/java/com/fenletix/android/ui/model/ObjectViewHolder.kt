package com.fenletix.android.ui.model

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Row of a [com.fenletix.android.ui.adapters.GroupedListAdapter] showing one item (a group or a
 * child); [data] carries the row's changing state (e.g. progress), [action] reports a click on one of
 * the row's controls.
 */
open class ObjectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var item: Any? = null
        private set
    val context: Context
        get() = itemView.context

    open fun bindTo(item: Any?, isChecked: Boolean?, isExpanded: Boolean?, data: Bundle = Bundle(),
                    action: (Any?, Int) -> Unit = { _, _ -> }) {
        this.item = item
        // Only true selects the row; both null and false deselect it.
        itemView.isSelected = isChecked == true
        // Runs last, after item is set, so an override of update can read the new item.
        update(data)
    }

    /** Shows the changed state in [data] */
    open fun update(data: Bundle) = Unit
}
