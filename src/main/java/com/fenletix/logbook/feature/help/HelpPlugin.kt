package com.fenletix.logbook.feature.help

import com.fenletix.android.support.api.Plugin

/** The help feature: showcase tours ([HelpConcern]) and help pages ([HtmlPageFragment]) */
class HelpPlugin : Plugin {
    override suspend fun cleanup() {}
}
