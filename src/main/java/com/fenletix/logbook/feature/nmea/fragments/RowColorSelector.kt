/*
 * Chooses a background color resource for each child view from the parity of its index.
 */
package com.fenletix.logbook.feature.nmea.fragments

import android.view.View
import com.fenletix.logbook.feature.nmea.R

private object RowColorSelector : (Int, View) -> Pair<View, Int> {
    /**
     * For example, indexes 0 and 2 get backgroundAlternative, while 1 and 3 get background.
     */
    override fun invoke(index: Int, child: View): Pair<View, Int> =
            if (index % 2 == 0) child to R.color.backgroundAlternative
            else child to R.color.background
}
