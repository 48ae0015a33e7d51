/*
 * Small UI helpers: converting dp to pixels using the display metrics, and tinting a drawable from
 * a color resource.
 */
package com.fenletix.android.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

/**
 * The result is truncated, not rounded, so 1.5dp at density 1.0 gives 1 pixel.
 */
fun Context.dp2px(dp: Float): Int {
	return TypedValue
			.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					dp,
					resources.displayMetrics)
			.toInt()
}

/**
 * A null colorRes clears the filter. Otherwise SRC_IN recolors the drawable while keeping its
 * alpha, and the blend-mode filter is used from Q onward.
 */
fun Drawable.tint(context: Context, @ColorRes colorRes: Int?) {
	colorFilter = colorRes
			?.let { ContextCompat.getColor(context, it) }
			?.let { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) BlendModeColorFilterCompat.createBlendModeColorFilterCompat(it, BlendModeCompat.SRC_IN) else PorterDuffColorFilter(it, PorterDuff.Mode.SRC_IN) }
}
