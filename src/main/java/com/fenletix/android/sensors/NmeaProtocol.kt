package com.fenletix.android.sensors

/**
 * Network protocol used for NMEA data. Either TCP or UDP.
 */
enum class NmeaProtocol { TCP, UDP }
