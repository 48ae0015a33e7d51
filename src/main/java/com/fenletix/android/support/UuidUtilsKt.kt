/*
 * Parses a UUID string, returning null when UUID.fromString rejects its format.
 */
package com.fenletix.android.support

import java.util.UUID

fun String.toUuidOrNull(): UUID? = try {
    UUID.fromString(this)
} catch (e: IllegalArgumentException) {
    null
}
