package com.fenletix.android.sensors.data

import com.fenletix.android.sensors.R

/**
 * Defines the possible formats for position
 *
 * @property latitudeNaId string resource to display when there is no latitude available
 * @property longitudeNaId string resource to display when there is no longitude available
 */
enum class CoordinatesFormat(val latitudeNaId: Int, val longitudeNaId: Int) {

    /**
     * Displays position in degrees, arc minutes and arc seconds
     */
    DEG_MIN_SEC(latitudeNaId = R.string.latitude_deg_min_sec_na, longitudeNaId = R.string.longitude_deg_min_sec_na),

    /**
     * Displays position in degrees and arc minutes
     */
    DEG_MIN(latitudeNaId = R.string.latitude_deg_min_na, longitudeNaId = R.string.longitude_deg_min_na)
}
