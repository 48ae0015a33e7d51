/*
 * Callback with no arguments that always answers false.
 */
package com.fenletix.logbook.feature.tiles.fragments

internal object OnAttachFalse : () -> Boolean {
    override fun invoke(): Boolean = false
}
