/*
 * Each invoke makes the concern editable by passing true to setEditable.
 */
package com.fenletix.logbook.feature.anchor_alarm.concerns

class MapLongClickEditable(
        private val concern: MapAnchorAlarmConcern
) {
    operator fun invoke() = concern.setEditable(true)
}
