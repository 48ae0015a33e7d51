package com.fenletix.android.ui.model

import android.os.Bundle
import android.view.View
import com.fenletix.android.ui.databinding.ItemBinding

/**
 * Row of the common item layout; its buttons report their number (1 to 3) to the row's action, and
 * an Int (or null when done) under [PROGRESS] in the row's data shows as its progress bar.
 */
open class ItemViewHolder(val binding: ItemBinding) : ObjectViewHolder(binding.root) {
    /**
     * Checks the key, not the value: a null stored under PROGRESS still counts, and it hides the
     * bar.
     */
    protected val Bundle.hasProgress: Boolean
        get() = containsKey(PROGRESS)
    /**
     * A value of another type fails the cast with a ClassCastException.
     */
    protected val Bundle.progress: Int?
        get() = get(PROGRESS) as Int?

    override fun bindTo(item: Any?, isChecked: Boolean?, isExpanded: Boolean?, data: Bundle, action: (Any?, Int) -> Unit) {
        // Listeners are set again on every bind, so a recycled row reports the item it now shows.
        listOf(binding.button1, binding.button2, binding.button3).forEachIndexed { i, button ->
            button.setOnClickListener { action(item, i + 1) }
        }
        super.bindTo(item, isChecked, isExpanded, data, action)
    }

    override fun update(data: Bundle) {
        // Data without the key leaves the bar as it was.
        if (data.hasProgress) {
            binding.progressBar.visibility = if (data.progress == null) View.GONE else View.VISIBLE
            binding.progressBar.progress = data.progress ?: 0
        }
    }

    companion object {
        const val PROGRESS = "progress"
    }
}
