/*
 * Shows a MaterialButton icon from a drawable id or hides the button when the id is null.
 */
package com.fenletix.android.ui

import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton

fun MaterialButton.setIconIdOrGone(@DrawableRes iconId: Int?) {
    // The id is tagged under R.id.icon even when null, so later reads see it cleared.
    setTag(R.id.icon, iconId)
    visibility = if (iconId != null) View.VISIBLE else View.GONE
    // With a null id the old drawable stays on the button, which is only set GONE.
    if (iconId != null) {
        icon = ContextCompat.getDrawable(context, iconId)
    }
}
