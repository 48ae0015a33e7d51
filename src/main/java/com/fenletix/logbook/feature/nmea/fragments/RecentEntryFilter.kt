/*
 * Keeps only entries whose timestamp is no more than 20000 before now; timestamps after now always
 * pass.
 */
package com.fenletix.logbook.feature.nmea.fragments

class RecentEntryFilter(private val now: Long) : (Map.Entry<String, Triple<Double, String?, Long>>) -> Boolean {
    override fun invoke(entry: Map.Entry<String, Triple<Double, String?, Long>>): Boolean {
        val (_, _, ts) = entry.value
        return now - ts <= 20000
    }
}
