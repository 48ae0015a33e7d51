package com.fenletix.anchor_alarm

import com.fenletix.android.support.api.Plugin

/** The application's own plugin: registered first, before the features' plugins. */
class ApplicationPlugin : Plugin {
    override suspend fun cleanup() = Unit
}
