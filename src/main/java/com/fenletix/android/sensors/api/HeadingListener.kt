package com.fenletix.android.sensors.api

import com.fenletix.android.sensors.data.DataSource

/**
 * Receives heading in degrees together with its heading kind, reference and data source.
 */
interface HeadingListener {
    /** The event is fired when current heading was changed. */
    suspend fun onHeadingChanged(degrees: Double, heading: Heading, reference: Reference, source: DataSource)
}
