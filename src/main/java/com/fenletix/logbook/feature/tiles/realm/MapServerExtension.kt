package com.fenletix.logbook.feature.tiles.realm

import android.content.Context
import com.fenletix.android.fs.entityFile
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.toUUID
import com.fenletix.android.services.ItemProcessingWorker
import java.util.regex.Pattern

/**
 * Matches a placeholder like {apiKey:name} or {apiKey:name:extra}; group 1 is the key name, group
 * 3 the optional text after the second colon.
 */
val MAP_API_KEY_REGEX = "\\{apiKey:([a-zA-Z0-9_\\-]+)(:?:([^\\}]*))?\\}".toRegex()

fun MapServer.getApiKey(persistenceHelper: PersistenceHelper): ApiKey? =
	this.apiKeyMatchGroup?.first?.let { persistenceHelper.realm.getApiKey(it) }

/**
 * Pair of key name and optional extra text from the first placeholder in the URL, or null when the
 * URL has no placeholder.
 */
val MapServer.apiKeyMatchGroup: Pair<String, String?>?
	get() = MAP_API_KEY_REGEX.find(url)?.groupValues?.let { groups ->
		if (groups.size > 1) {
			groups.getOrNull(1)?.let { apiKeyName ->
				apiKeyName to groups.getOrNull(3)
			}
		} else null
	}

/**
 * Mirrors and alternative URLs may be separated by comma, semicolon or pipe.
 */
val PATTERN_SEPARATOR: Pattern = Pattern.compile("[,;|]")

/**
 * Return selected mirrors of the server
 */
val MapServer.mirrors: List<String>
	get() = PATTERN_SEPARATOR.split(this._mirrors)
		.filter { it.isNotBlank() }

/**
 * Return [TileServerType] of the server
 */
val MapServer.type
	get() = TileServerType.entries.firstOrNull { it.name == this._type } ?: TileServerType.BASE

/**
 * Return `true` if the tile is selectable as a tile layer
 */
@Suppress("UnusedReceiverParameter")
fun MapServer.isSelectable(context: Context, incompleteMinimumSize: Long?) = when {
	// A server with a URL is always selectable; otherwise it needs a local tiles file that is not
	// being processed or left incomplete (shorter than the given size, 100 KiB when unknown).
	this.url.isNotBlank() -> true
	else -> this.tilesFile(context)?.let { tilesFile ->
		tilesFile.exists() &&
				tilesFile.length() >= (incompleteMinimumSize ?: 100 * 1024L) &&
				ItemProcessingWorker.Running.none(context) { it.uuid == this.id?.toUUID() } &&
				ItemProcessingWorker.Incomplete.none(context) { it == this.id?.toUUID() }
	} ?: false
}

/**
 * Return normalized URLs (splitters used and selected mirrors)
 */
fun MapServer.normalizedUrls(apiKey: ApiKey?): List<String> = (apiKey?.let {
	// Every placeholder is replaced by the key value, so a URL with two placeholders gets the same
	// key twice.
	this.url.replace(MAP_API_KEY_REGEX, apiKey.key)
} ?: this.url)
	.replace("{retina}", "")
	.split(PATTERN_SEPARATOR)
	.flatMap { url ->
		this.mirrors
			.ifEmpty { listOf("") }
			.map { mirror -> url.replace("{mirror}", mirror) }
	}

/**
 * Return file for mbtiles
 */
@Suppress("UnusedReceiverParameter")
fun MapServer.tilesFile(context: Context) = context.entityFile("Maps", this.originId.toUUID(), "mbtiles")
