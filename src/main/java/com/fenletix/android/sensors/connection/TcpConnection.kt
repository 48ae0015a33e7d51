/*
 * Reads newline-delimited text from a TCP socket and hands each line to the listener as
 * DataSource.NMEA. connect suspends the calling coroutine in a polling loop that runs while
 * condition() holds and isConnected is set, and tryConnect drains lines whenever the reader has
 * data. markAsConnected reports "tcp" state changes to the owner. disconnect closes the socket
 * that connect stored, so the pending reads end.
 */
package com.fenletix.android.sensors.connection

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.sensors.data.DataSource
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.Socket
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay

class TcpConnection(
		private val markAsConnected: (String, Boolean) -> Unit,
		private val condition: () -> Boolean
) : ProtocolConnection {

	/**
	 * Kept so that disconnect can close the socket that connect is reading from.
	 */
	private var socket: Socket? = null
	/**
	 * Cleared after five idle polls or when a read loop ends, and either case stops the outer loop
	 * in connect.
	 */
	private val isConnected: AtomicBoolean = AtomicBoolean(false)

	override suspend fun connect(host: String, port: Int, listener: suspend (String, DataSource) -> Unit) {
		Socket(host, port).also { socket ->
			this.socket = socket
			// Closing the socket's input stream through use also closes the socket itself.
			socket.getInputStream().use { socketStream ->
				markAsConnected("tcp", true)
				isConnected.set(true)
				// Counts the one-second waits in a row that found no data.
				var failCounter = 0
				BufferedReader(InputStreamReader(socketStream)).use { reader ->
					while (condition() && isConnected.get()) {
						when {
							// tryConnect returns only after its read loop ends, and it leaves
							// isConnected false, so this loop ends as well.
							reader.ready() -> tryConnect(reader, listener).also { failCounter = 0 }
							// Post-increment compares the old count, so counts 0 through 4 wait:
							// five one-second delays, about 5 s idle, before the else branch gives
							// up.
							failCounter++ < 5 -> delay(1000L)
							else -> {
								markAsConnected("tcp", false)
								isConnected.set(false)
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Each close step is caught on its own, so a failed shutdownInput still lets close run, and
	 * finally always clears the socket and reports disconnected.
	 */
	override fun disconnect() {
		try {
			if (socket?.isClosed == false) {
				try {
					// Shutting down input makes a blocked readLine see end of stream and return
					// null.
					socket?.shutdownInput()
				} catch (t: Throwable) {
					FirebaseCrashlytics.getInstance().recordException(t)
				}
				try {
					socket?.close()
				} catch (t: Throwable) {
					FirebaseCrashlytics.getInstance().recordException(t)
				}
			}
		} finally {
			socket = null
			markAsConnected("tcp", false)
		}
	}

	/**
	 * Reads lines until readLine returns null at end of stream, condition() turns false or
	 * isConnected is cleared; readLine blocks between lines.
	 */
	private suspend fun tryConnect(reader: BufferedReader, listener: suspend (String, DataSource) -> Unit) {
		markAsConnected("tcp", true)
		isConnected.set(true)
		var nmea = reader.readLine()
		while (condition() && isConnected.get() && nmea != null) {
			listener(nmea, DataSource.NMEA)
			nmea = reader.readLine()
		}
		markAsConnected("tcp", false)
		isConnected.set(false)
	}
}
