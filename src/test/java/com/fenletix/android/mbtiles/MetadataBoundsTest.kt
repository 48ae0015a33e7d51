/*
 * Checks that formatting MetadataBounds clamps longitude to ±180 and latitude to ±85, so -200
 * becomes -180 and 89 becomes 85, while in-range values stay as given.
 */
package com.fenletix.android.mbtiles

import com.fenletix.android.mbtiles.model.MetadataBounds
import org.junit.Assert.assertEquals
import org.junit.Test

class MetadataBoundsTest {
    @Test
    fun boundsAreClampedToTheWebMercatorWorld() {
        assertEquals("-180.0,-85.0,20.0,85.0", MetadataBounds(-200.0, -90.0, 20.0, 89.0).toString())
    }
}
