/*
 * Holds one reading: a sensor, its values, a timestamp and its source, with equality that compares
 * the values array by content.
 */
package com.fenletix.android.sensors.data

data class SensorData(val sensor: Sensor, val values: DoubleArray, val timestamp: Long, val source: DataSource) {

    /**
     * The generated data class members would compare and hash the DoubleArray by reference.
     * contentEquals and contentHashCode make readings with equal numbers equal and keep hashCode
     * consistent with equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SensorData

        if (sensor != other.sensor) return false
        if (!values.contentEquals(other.values)) return false
        if (timestamp != other.timestamp) return false
        if (source != other.source) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sensor.hashCode()
        result = 31 * result + values.contentHashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + source.hashCode()
        return result
    }

    override fun toString(): String {
        return "SensorData(sensor=$sensor, values=${values.contentToString()}, timestamp=$timestamp, source=$source)"
    }
}
