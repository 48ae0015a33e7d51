package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.ui.toHtml

/**
 * Converts HTML markup to displayable text
 */
internal object ToHtml : (String) -> CharSequence {
    /**
     * Used as a function value wherever a string formatter is expected, so HTML markup renders as
     * styled text.
     */
    override fun invoke(text: String): CharSequence = text.toHtml()
}
