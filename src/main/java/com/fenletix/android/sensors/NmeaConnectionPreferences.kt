package com.fenletix.android.sensors

import com.fenletix.android.preferences.Preferences

/**
 * Where [NmeaService] reads NMEA sentences from (edited in the NMEA settings dialog). Without a port,
 * or without a host for TCP, no connection is made; UDP listens on the port of this device.
 */
class NmeaConnectionPreferences {
	object Host : Preferences<String>("nmeaHost", "")
	/**
	 * 0 means unset. connect accepts only 1 to 65535.
	 */
	object Port : Preferences<Int>("nmeaPort", 0)
	object Protocol : Preferences<NmeaProtocol>("nmeaProtocol", NmeaProtocol.TCP)
}
