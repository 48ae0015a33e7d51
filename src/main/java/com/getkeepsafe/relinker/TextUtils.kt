/*
 * Keeps list-item state as view tags keyed by resource ids: the selection mode on checkbox and
 * radio, and the selectable, failed and enabled flags on layout_2. Each setter stores its flag and
 * then recomputes what is shown from the same tags.
 */
@file:JvmName("TextUtils")

package com.getkeepsafe.relinker

import android.view.View
import com.fenletix.android.ui.R
import com.fenletix.android.ui.databinding.ItemBinding
import java.util.UUID
import kotlin.math.max
import kotlin.math.pow
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility
import kotlin.reflect.jvm.internal.impl.load.java.JavaDescriptorVisibilities

/**
 * Checkbox enabled gives true, radio enabled gives false, and neither gives null. The checkbox
 * wins if both are set.
 */
fun ItemBinding.isMultiSelection(): Boolean? =
    if (checkbox.getTag(R.id.enabled) == true) true else if (radio.getTag(R.id.enabled) == true) false else null

fun ItemBinding.isSelectable(): Boolean = layout_2.getTag(R.id.selectable) == true

fun ItemBinding.setFailed(failed: Boolean) {
    layout_2.setTag(R.id.failed, failed)
    // Failed wins over disabled. A missing enabled tag is not false, so it gives the normal
    // background.
    layout_2.setBackgroundResource(
        if (layout_2.getTag(R.id.failed) == true) R.drawable.list_item_background_failed
        else if (layout_2.getTag(R.id.enabled) == false) R.drawable.list_item_background_disabled
        else R.drawable.list_item_background
    )
}

fun ItemBinding.setMultiSelection(multiSelection: Boolean?) {
    // Null clears both flags, which hides both controls.
    checkbox.setTag(R.id.enabled, multiSelection == true)
    radio.setTag(R.id.enabled, multiSelection == false)
    updateSelectionElements()
}

fun ItemBinding.setSelectable(selectable: Boolean) {
    layout_2.setTag(R.id.selectable, selectable)
    updateSelectionElements()
}

fun ItemBinding.setTag(tag: UUID) {
    // The root uses the container key and the children use their default tag, so a click on any
    // child can find the UUID.
    root.setTag(R.id.container, tag)
    progressBar.setTag(tag)
    title.setTag(tag)
    line1.setTag(tag)
    line2.setTag(tag)
    progressCircle.setTag(tag)
    checkbox.setTag(tag)
    radio.setTag(tag)
    button1.setTag(tag)
    button2.setTag(tag)
    button3.setTag(tag)
}

fun Visibility.toDescriptorVisibility(): DescriptorVisibility =
    JavaDescriptorVisibilities.toDescriptorVisibility(this)

fun toStringAsFixed(value: Float): String {
    val p = max(1, 0) // at least one decimal place
    val mod = 10.0.pow(p.toDouble()).toFloat()
    val largeValue = value * mod
    // Rounds half up at one place: 1.26 becomes 12.6, the fraction 0.6 adds one, and 13 / 10 gives
    // 1.3.
    val result = (if (largeValue - largeValue.toInt() >= 0.5f) largeValue.toInt() + 1 else largeValue.toInt()) / mod
    return if (p > 0) result.toString() else result.toInt().toString()
}

fun ItemBinding.updateSelectionElements() {
    val (checkboxVisibility, radioVisibility) = when {
        // An unselectable item uses INVISIBLE so the control keeps its space, while a null mode
        // hides both.
        isSelectable() && isMultiSelection() == true -> View.VISIBLE to View.GONE
        !isSelectable() && isMultiSelection() == true -> View.INVISIBLE to View.GONE
        isSelectable() && isMultiSelection() == false -> View.GONE to View.VISIBLE
        !isSelectable() && isMultiSelection() == false -> View.GONE to View.INVISIBLE
        else -> View.GONE to View.GONE
    }

    checkbox.visibility = checkboxVisibility
    radio.visibility = radioVisibility
}
