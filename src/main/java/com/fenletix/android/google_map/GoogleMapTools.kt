package com.fenletix.android.google_map

import com.google.android.gms.maps.model.LatLng as GLatLng
import com.fenletix.android.sensors.data.LatLng

/** Translates position to google position */
fun LatLng.toGLatLng() = GLatLng(latitude, longitude)

/** Translates position to sensors data position */
fun GLatLng.toLatLng() = LatLng(latitude, longitude)
