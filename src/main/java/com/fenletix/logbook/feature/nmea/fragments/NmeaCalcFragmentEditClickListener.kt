/*
 * Toggles the fragment's edit mode on each click by passing the inverse of isEditing to
 * setEditMode.
 */
package com.fenletix.logbook.feature.nmea.fragments

import android.view.View

class NmeaCalcFragmentEditClickListener(private val fragment: NmeaCalcFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.setEditMode(!fragment.isEditing)
    }
}
