/*
 * Holds one process-wide mutable map with keys and values of any type.
 */
package com.fenletix.android.support

object SharedData {
    val data = mutableMapOf<Any, Any>()
}
