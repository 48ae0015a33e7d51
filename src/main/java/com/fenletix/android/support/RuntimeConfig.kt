/*
 * Exposes test flags: unitTesting when FINGERPRINT is robolectric, testing defaulting false.
 */
package com.fenletix.android.support

import android.os.Build

object RuntimeConfig {

    val unitTesting: Boolean = Build.FINGERPRINT == "robolectric"

    var testing: Boolean = false

}
