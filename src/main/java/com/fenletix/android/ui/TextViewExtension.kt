/*
 * Sets a text view's text and hides it, freeing its space, when the string is null or blank.
 */
package com.fenletix.android.ui

import android.view.View
import com.google.android.material.textview.MaterialTextView

fun MaterialTextView.setTextOrGone(string: String?) {
    apply {
        visibility = if (string?.isNotBlank() == true) View.VISIBLE else View.GONE
        text = string
    }
}
