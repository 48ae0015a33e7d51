/*
 * Pairs a view with the color value resolved from a resource id through that view's own context.
 */
package com.fenletix.logbook.feature.nmea.fragments

import android.view.View
import androidx.core.content.ContextCompat

private object RowColorResolver : (Pair<View, Int>) -> Pair<View, Int> {
    override fun invoke(data: Pair<View, Int>): Pair<View, Int> =
            data.first to ContextCompat.getColor(data.first.context, data.second)

}
