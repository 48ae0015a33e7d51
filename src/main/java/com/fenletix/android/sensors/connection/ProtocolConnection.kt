/*
 * Contract for a host and port connection that passes each received string, with its DataSource,
 * to a suspending listener.
 */
package com.fenletix.android.sensors.connection

import com.fenletix.android.sensors.data.DataSource

interface ProtocolConnection {
	suspend fun connect(host: String, port: Int, listener: suspend (String, DataSource) -> Unit)
	fun disconnect()
}
