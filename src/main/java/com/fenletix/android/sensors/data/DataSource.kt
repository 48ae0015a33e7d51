package com.fenletix.android.sensors.data

/**
 * Source where data originated from, so the user knows where certain values came from
 */
enum class DataSource {
    /**
     * Data came from an NMEA stream which was optionally provided via TCP or UDP
     */
    NMEA,
    /**
     * Data came from the sensors of the phone, eg. GPS or barometer
     */
    SENSOR,
    /**
     * Data was calculated based on values from NMEA or other sensors
     */
    CALCULATED,
    /**
     * Data provided via a different application or plugin
     */
    PLUGIN
}
