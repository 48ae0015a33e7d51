package com.fenletix.android.sensors.api

import com.fenletix.android.sensors.data.DataSource

/**
 * Receives depth readings in meters, tagged with where the value came from.
 */
interface DepthListener {

    /** The event is fired if depth measurement has changed. */
    suspend fun onDepthChanged(meters: Double, source: DataSource)
}
