package com.fenletix.android.google_map

import android.content.Context
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.fenletix.android.map.InfoWindowRegistry
import com.fenletix.android.map.api.InfoWindowProducer

/**
 * Adapter implementation for the google map marker info window
 *
 * @param context Context
 * @param markerObject Marker coupled object supplier
 */
class InfoWindowAdapter(
	val context: Context,
	val markerObject: (Marker) -> Any?
) : GoogleMap.InfoWindowAdapter {

	/** @inheritdoc */
	override fun getInfoWindow(marker: Marker): View? = markerObject(marker)
		?.let { (InfoWindowRegistry.producers[it::class] as InfoWindowProducer<Any>?)?.create(context, it) }

	/** @inheritdoc */
	override fun getInfoContents(marker: Marker): View? = null
}
