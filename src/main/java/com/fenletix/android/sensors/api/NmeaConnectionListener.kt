package com.fenletix.android.sensors.api

/**
 * Reports link-level connection state only, independent of whether data arrives.
 */
interface NmeaConnectionListener {

    /** The event is fired, when NMEA connection has been established. This does not mean, that we have also a valid signal or that any data is transmitted. This is only about connection to the TCP/UDP/Bluetooth etc. device. */
    suspend fun onNmeaConnected()

    /** The event is fired, when NMEA connection has been lost. */
    suspend fun onNmeaDisconnected()

}
