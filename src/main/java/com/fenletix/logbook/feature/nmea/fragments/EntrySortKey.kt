/*
 * Turns an entry into a sort key of the object name and message type parsed from its key, dropping
 * the middle part, so entries differing only there share a key.
 */
package com.fenletix.logbook.feature.nmea.fragments

class EntrySortKey(private val fragment: NmeaDataFragment) : (Map.Entry<String, Triple<Double, String?, Long>>) -> String {
    override fun invoke(entry: Map.Entry<String, Triple<Double, String?, Long>>): String {
        val (objectName, _, messageType) = NmeaDataFragment.getParts(entry.key)
        return "$objectName-$messageType"
    }
}
