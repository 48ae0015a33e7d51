package com.fenletix.android.sensors

import android.widget.ImageView
import com.fenletix.android.sensors.data.LatLng
import net.sf.marineapi.nmea.sentence.Sentence

/** Request code of the location permission request */
const val REQUEST_CODE_LOCATION_SENSOR_PERMISSION = 7001

/** Key of a sentence in the map [NmeaService] hands to its listeners: talker and sentence id, e.g. "GPRMC" */
fun Sentence.getKey(): String = "${talkerId.name}$sentenceId"

/** Position of LOC-style values (latitude first, longitude second); null without both */
fun DoubleArray.toLatLng(): LatLng? =
	if (size >= 2 && !this[0].isNaN() && !this[1].isNaN()) LatLng(this[0], this[1]) else null

/** Shows whether a position fix is at hand (null: none, or too old) */
fun ImageView.updateGpsStatusIcon(location: LatLng?) =
	setImageResource(if (location != null) R.drawable.ic_gps_fixed else R.drawable.ic_gps_not_fixed)
