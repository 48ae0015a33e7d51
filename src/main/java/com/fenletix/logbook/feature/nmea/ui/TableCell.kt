/*
 * Holds a table cell's text with optional gravity and style values.
 */
package com.fenletix.logbook.feature.nmea.ui

data class TableCell(val value: String, val gravity: Int? = null, val style: Int? = null)
