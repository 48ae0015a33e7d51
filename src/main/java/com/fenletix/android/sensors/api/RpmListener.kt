/*
 * Suspending callback that delivers RPM values in a SparseIntArray, with their source.
 */
package com.fenletix.android.sensors.api

import android.util.SparseIntArray
import com.fenletix.android.sensors.data.DataSource

interface RpmListener {
	suspend fun onRpmChanged(rpm: SparseIntArray, source: DataSource)
}
