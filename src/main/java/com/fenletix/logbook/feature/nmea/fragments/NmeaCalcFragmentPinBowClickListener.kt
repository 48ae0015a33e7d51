/*
 * Flips the fragment's isBowPinned flag on each click, ignoring which view was clicked.
 */
package com.fenletix.logbook.feature.nmea.fragments

import android.view.View

class NmeaCalcFragmentPinBowClickListener(private val fragment: NmeaCalcFragment) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.isBowPinned = !fragment.isBowPinned
    }
}
