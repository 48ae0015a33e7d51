/*
 * Keeps a list item's selection mode, selectability and failure state as view tags and derives
 * visibility and background from them. setMultiSelection and setSelectable each store their tag
 * and then call updateSelectionElements, which maps both flags to checkbox and radio visibility.
 * setTag stamps one RealmUUID on the root and the listed child views.
 */
package com.fenletix.android.ui

import android.annotation.SuppressLint
import android.view.View
import com.fenletix.android.ui.databinding.ItemBinding
import io.realm.kotlin.types.RealmUUID

/**
 * Tri-state read: the checkbox tag wins, then the radio tag, and neither gives null.
 */
fun ItemBinding.isMultiSelection(): Boolean? = when {
    checkbox.getTag(R.id.enabled) == true -> true
    radio.getTag(R.id.enabled) == true -> false
    else -> null
}

fun ItemBinding.setMultiSelection(multiSelection: Boolean?) {
    // True enables only the checkbox, false only the radio, and null clears both.
    checkbox.setTag(R.id.enabled, multiSelection == true)
    radio.setTag(R.id.enabled, multiSelection == false)
    updateSelectionElements()
}

fun ItemBinding.isSelectable(): Boolean = layout_2.getTag(R.id.selectable) == true

fun ItemBinding.setSelectable(selectable: Boolean) {
    layout_2.setTag(R.id.selectable, selectable)
    updateSelectionElements()
}

@SuppressLint("UseCompatLoadingForDrawables")
fun ItemBinding.setFailed(failed: Boolean) {
    layout_2.setTag(R.id.failed, failed)
    layout_2.setBackgroundResource(
        when {
            layout_2.getTag(R.id.failed) == true -> R.drawable.list_item_background_failed
            // Only a Boolean false under R.id.enabled on layout_2 picks the disabled background; a
            // missing tag falls through.
            layout_2.getTag(R.id.enabled) == false -> R.drawable.list_item_background_disabled
            else -> R.drawable.list_item_background
        },
    )
}

fun ItemBinding.setTag(uuid: RealmUUID) {
    // The root stores the uuid under the R.id.container key, while the child views use their plain
    // tag.
    rootView.setTag(R.id.container, uuid)
    progressBar.setTag(uuid)
    checkbox.setTag(uuid)
    radio.setTag(uuid)
    title.setTag(uuid)
    line1.setTag(uuid)
    line2.setTag(uuid)
    progressCircle.setTag(uuid)
    button1.setTag(uuid)
    button2.setTag(uuid)
    button3.setTag(uuid)
}

fun ItemBinding.updateSelectionElements() {
    // Example: selectable with multiSelection false shows the radio and hides the checkbox. When
    // not selectable, the control turns INVISIBLE, so it keeps its space.
    val (checkboxVisibility: Int, radioVisibility: Int) = when {
        isSelectable() && isMultiSelection() == true -> View.VISIBLE to View.GONE
        !isSelectable() && isMultiSelection() == true -> View.INVISIBLE to View.GONE
        isSelectable() && isMultiSelection() == false -> View.GONE to View.VISIBLE
        !isSelectable() && isMultiSelection() == false -> View.GONE to View.INVISIBLE
        else -> View.GONE to View.GONE
    }
    checkbox.visibility = checkboxVisibility
    radio.visibility = radioVisibility
}
