package com.fenletix.android.sensors.api

import com.fenletix.android.sensors.data.DataSource

/**
 * Receives total and trip log values whenever they are recalculated.
 */
interface LogListener {

    /** The event is fired when total log value is re-calculated. */
    suspend fun onTotalLogChanged(value: Double, source: DataSource)

    /** The event is fired when trip log value is re-calculated. */
    suspend fun onTripLogChanged(value: Double, source: DataSource)
}
