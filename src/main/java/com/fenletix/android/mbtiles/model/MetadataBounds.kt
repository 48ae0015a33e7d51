/*
 * Holds a map bounding box whose four coordinates are clamped when it is built, and derives its
 * text form, equality and hash from the same comma-separated string.
 */
package com.fenletix.android.mbtiles.model

class MetadataBounds(left: Double, bottom: Double, right: Double, top: Double) {
    @JvmField
    var left: Double
    @JvmField
    var bottom: Double
    @JvmField
    var right: Double
    @JvmField
    var top: Double

    // Clamp longitudes to [-180, 180] and latitudes to the Web Mercator limit [-85, 85]
    init {
        this.left = if (left < -180.0) -180.0 else if (left > 180.0) 180.0 else left
        this.bottom = if (bottom < -85.0) -85.0 else if (bottom > 85.0) 85.0 else bottom
        this.right = if (right < -180.0) -180.0 else if (right > 180.0) 180.0 else right
        this.top = if (top < -85.0) -85.0 else if (top > 85.0) 85.0 else top
    }

    /**
     * Bounds built with left -200.0 and with left -180.0 both store -180.0, so their strings match
     * and they compare equal.
     */
    override fun equals(other: Any?): Boolean = other != null && other.toString() == toString()
    override fun hashCode(): Int = toString().hashCode()
    override fun toString(): String = "$left,$bottom,$right,$top"
}
