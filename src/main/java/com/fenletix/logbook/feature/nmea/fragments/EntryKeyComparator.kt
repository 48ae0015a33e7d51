/*
 * Orders map entries by their string key alone, with natural String ordering, so the value triple
 * never affects the order.
 */
package com.fenletix.logbook.feature.nmea.fragments

import kotlin.comparisons.compareValues

class EntryKeyComparator<T> : Comparator<Map.Entry<String, Triple<Double, String?, Long>>> {
    override fun compare(a: Map.Entry<String, Triple<Double, String?, Long>>, b: Map.Entry<String, Triple<Double, String?, Long>>) =
            compareValues(a.key, b.key)
}
