/*
 * Converts strings and files to Uri or URL, giving null instead of throwing.
 */
package com.fenletix.android.support

import android.net.Uri
import java.io.File
import java.net.URI
import java.net.URL

fun String.toUriOrNull(): Uri? = try {
    Uri.parse(this)
} catch (e: Exception) {
    null
}

/**
 * Malformed syntax, a relative URI or an unknown scheme all end in null.
 */
fun String.toUrlOrNull(): URL? = try {
    URI(this).toURL()
} catch (e: Exception) {
    null
}

fun File.toUriOrNull(): Uri? = try {
    Uri.fromFile(this)
} catch (e: Exception) {
    null
}
