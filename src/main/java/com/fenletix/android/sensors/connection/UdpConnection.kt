/*
 * Listens for UDP datagrams on a local port and passes each datagram's text to the listener as
 * DataSource.NMEA. connect binds the socket and stores it in a field so that disconnect can close
 * it. It then loops on a blocking receive while condition() holds and isConnected is set.
 * markAsConnected reports "udp" state changes to the owner.
 */
package com.fenletix.android.sensors.connection

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.sensors.data.DataSource
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.util.concurrent.atomic.AtomicBoolean

class UdpConnection(
		private val markAsConnected: (String, Boolean) -> Unit,
		private val condition: () -> Boolean
) : ProtocolConnection {
	private var socket: DatagramSocket? = null
	private val isConnected: AtomicBoolean = AtomicBoolean(false)
	/**
	 * Every packet reuses this single 1024-byte buffer, so a longer datagram is cut to the buffer
	 * size.
	 */
	private val buffer = ByteArray(1024)

	override suspend fun connect(host: String, port: Int, listener: suspend (String, DataSource) -> Unit) {
		// Binds to the given port on all local addresses, and use closes the socket when the loop
		// ends or throws.
		DatagramSocket(port).use { socket ->
			this.socket = socket
			markAsConnected("udp", true)
			isConnected.set(true)
			while (condition() && isConnected.get()) {
				val packet = DatagramPacket(buffer, buffer.size)
				// receive blocks until a datagram arrives. If disconnect has already nulled the
				// field, the elvis breaks out of the loop.
				this.socket?.receive(packet) ?: break
				// Only the first packet.length bytes belong to this datagram, so a 40-byte
				// sentence decodes buffer[0..40) in the default charset; the text is dropped if
				// condition() turned false during the receive.
				packet.data?.let { String(it.copyOfRange(0, packet.length)) }
						?.takeIf { condition() }
						?.also { nmea -> listener(nmea, DataSource.NMEA) }
			}
			markAsConnected("udp", false)
			isConnected.set(false)
		}
	}

	/**
	 * Each step is caught on its own. finally always clears the field, so the receive loop breaks
	 * on its next pass, and reports disconnected.
	 */
	override fun disconnect() {
		try {
			if (socket?.isClosed == false) {
				if (socket?.isConnected == true) {
					try {
						socket?.disconnect()
					} catch (t: Throwable) {
						FirebaseCrashlytics.getInstance().recordException(t)
					}
				}
				try {
					socket?.close()
				} catch (t: Throwable) {
					FirebaseCrashlytics.getInstance().recordException(t)
				}
			}
		} finally {
			socket = null
			markAsConnected("udp", false)
		}
	}
}
