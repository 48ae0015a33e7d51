/*
 * Stores each touch position on the fragment, then updates its selected point; returning false
 * lets the view still handle the event.
 */
package com.fenletix.logbook.feature.tiles.fragments

import android.view.MotionEvent
import android.view.View

class MapOverlayDetailFragmentTouchListener(private val fragment: MapOverlayDetailFragment) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        fragment.lastTouch = Pair(event.x, event.y)
        fragment.updateSelectedPoint()
        return false
    }
}
