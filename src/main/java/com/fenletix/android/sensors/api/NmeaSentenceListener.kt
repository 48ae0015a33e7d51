package com.fenletix.android.sensors.api

import net.sf.marineapi.nmea.sentence.Sentence

/**
 * Receives processed NMEA sentences keyed by their identifier.
 */
interface NmeaSentenceListener {

    /** The event is fired when NMEA sentence(s) are processed. The map contains each sentence identifier (eg. GPRMC) and the actual sentence object. */
    suspend fun onNmeaSentences(sentences: Map<String, Sentence>)

}
