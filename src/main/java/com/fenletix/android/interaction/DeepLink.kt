package com.fenletix.android.interaction

import android.content.Intent
import android.net.Uri

/**
 * Links into the application (e.g. from a scanned QR code): the first registered path prefix that the
 * link's path starts with gets the link.
 */
object DeepLink {
    val deepLinkActions: MutableMap<String, (Interaction, Uri) -> Unit> = mutableMapOf()

    /**
     * Runs the action of the link in [intent], if there is one; returns whether an action ran.
     */
    fun resolve(interaction: Interaction, intent: Intent?): Boolean {
        // A missing intent, missing data or a link without a path is not a link, and false is
        // returned.
        val uri = intent?.data ?: return false
        val path = uri.path ?: return false
        // The map keeps insertion order, so a short prefix registered first shadows any longer
        // prefix registered after it.
        return deepLinkActions.entries.firstOrNull { path.startsWith(it.key) }
            ?.also { it.value(interaction, uri) } != null
    }
}
