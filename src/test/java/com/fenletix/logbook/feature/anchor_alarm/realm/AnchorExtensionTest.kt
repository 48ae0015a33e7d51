/*
 * Checks the two shapes an Anchor can take. One is a circle of radius metres around its position.
 * The other is a polygon whose corners are the stored coordinate pairs, followed by the position
 * itself. isSet needs a radius or enough points to span an area, and isOutside tests a LatLng
 * against whichever shape applies.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import com.fenletix.android.sensors.data.LatLng
import io.realm.kotlin.ext.realmListOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AnchorExtensionTest {
    @Test
    fun radiusAnchorCountsMetresFromItsCentre() {
        val anchor = Anchor(latitude = 54.0, longitude = 10.0, radius = 50.0)
        assertTrue(anchor.isSet())
        // 0.0004° of latitude is about 44 m, 0.0005° about 56 m
        assertFalse(anchor.isOutside(LatLng(54.0004, 10.0)))
        assertTrue(anchor.isOutside(LatLng(54.0005, 10.0)))
    }

    @Test
    fun polygonAnchorIsSpannedByItsPointsAndPosition() {
        // coordinates holds flat latitude, longitude pairs. getAllCoordinates appends the anchor's
        // own position as the last corner, which here gives a right triangle.
        val anchor = Anchor(latitude = 54.0, longitude = 10.0, coordinates = realmListOf(54.0, 10.01, 54.01, 10.0))
        assertTrue(anchor.isSet())
        assertEquals(listOf(LatLng(54.0, 10.01), LatLng(54.01, 10.0), LatLng(54.0, 10.0)), anchor.getAllCoordinates())
        // Measured from (54, 10), the triangle holds points with both offsets ≥ 0 and a sum ≤
        // 0.01. (0.002, 0.002) sums to 0.004 and is inside, (0.008, 0.008) sums to 0.016, and
        // 53.999 has a negative latitude offset.
        assertFalse(anchor.isOutside(LatLng(54.002, 10.002)))
        assertTrue(anchor.isOutside(LatLng(54.008, 10.008)))
        assertTrue(anchor.isOutside(LatLng(53.999, 10.002)))
    }

    @Test
    fun anchorWithoutRadiusOrPointsIsNotSet() {
        assertFalse(Anchor(latitude = 54.0, longitude = 10.0).isSet())
        // With no radius, a single number forms no pair, and the anchor stays unset.
        assertFalse(Anchor(latitude = 54.0, longitude = 10.0, coordinates = realmListOf(54.0)).isSet())
        // one point and the position span no area, and such an anchor would never ring
        assertFalse(Anchor(latitude = 54.0, longitude = 10.0, coordinates = realmListOf(54.0, 10.01)).isSet())
    }
}
