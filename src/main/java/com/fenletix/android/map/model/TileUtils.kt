/*
 * Fills tile URL templates, matching placeholders case-insensitively; z fills both {z} and {zoom}.
 */
package com.fenletix.android.map.model

internal fun String.tileUrl(x: Int, y: Int, z: Int): String = replace("{x}", x.toString(), true)
    .replace("{y}", y.toString(), true)
    .replace("{z}", z.toString(), true)
    .replace("{zoom}", z.toString(), true)

internal val RESUME_TOKEN = Any()
