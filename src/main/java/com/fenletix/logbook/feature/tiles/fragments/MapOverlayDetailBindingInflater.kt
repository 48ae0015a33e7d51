/*
 * Inflates the map overlay detail layout without a parent, then builds its binding from three
 * required child views looked up in order: the zoomable image first, then the two marker images.
 */
package com.fenletix.logbook.feature.tiles.fragments

import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBindings
import com.fenletix.logbook.feature.tiles.R
import com.fenletix.logbook.feature.tiles.databinding.FragmentMapOverlayDetailBinding
import it.sephiroth.android.library.imagezoom.ImageViewTouch

object MapOverlayDetailBindingInflater : (LayoutInflater) -> FragmentMapOverlayDetailBinding {
    override fun invoke(layoutInflater: LayoutInflater): FragmentMapOverlayDetailBinding {
        val root = layoutInflater.inflate(R.layout.fragment_map_overlay_detail, null, false)
        // currentId always holds the ID being looked up, and the checks stop at the first null, so
        // the exception at the end names the first missing view.
        var currentId = R.id.image
        val image = ViewBindings.findChildViewById<ImageViewTouch>(root, currentId)
        if (image != null) {
            currentId = R.id.image_marker_a
            val imageMarkerA = ViewBindings.findChildViewById<AppCompatImageView>(root, currentId)
            if (imageMarkerA != null) {
                currentId = R.id.image_marker_b
                val imageMarkerB = ViewBindings.findChildViewById<AppCompatImageView>(root, currentId)
                if (imageMarkerB != null) {
                    // The root is cast to RelativeLayout, so a layout with a different root type
                    // would throw ClassCastException here.
                    return FragmentMapOverlayDetailBinding(root as RelativeLayout, image, imageMarkerA, imageMarkerB)
                }
            }
        }
        val resourceName = root.resources.getResourceName(currentId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
