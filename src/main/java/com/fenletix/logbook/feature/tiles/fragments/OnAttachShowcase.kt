/*
 * Callback that passes the isFinishing flag to the fragment's showcase and returns its result.
 */
package com.fenletix.logbook.feature.tiles.fragments

import com.fenletix.logbook.feature.tiles.showcase

internal class OnAttachShowcase(private val fragment: MapOverlayDetailFragment) : (Boolean) -> Any? {
    override fun invoke(isFinishing: Boolean): Any? = fragment.showcase(isFinishing) }
