/*
 * Describes a target position with a priority and an optional reference, with value equality over
 * all five fields.
 */
package com.fenletix.android.sensors.data

import java.util.UUID

class Target {
    val latitude: Double = Double.NaN
    val longitude: Double = Double.NaN
    val priority: Int = 1
    val referenceType: String? = null
    val referenceId: UUID? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Target) return false

        // compareTo treats NaN as equal to NaN, so two targets whose coordinates are both NaN
        // compare equal. This matches hashCode, which gives equal doubles equal hashes.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (priority != other.priority) return false
        if (referenceType != other.referenceType) return false
        if (referenceId != other.referenceId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + priority
        result = 31 * result + (referenceType?.hashCode() ?: 0)
        result = 31 * result + (referenceId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "Target(latitude=$latitude, longitude=$longitude, priority=$priority, referenceType=$referenceType, referenceId=$referenceId)"
}
