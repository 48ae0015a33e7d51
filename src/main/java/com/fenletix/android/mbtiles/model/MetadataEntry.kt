package com.fenletix.android.mbtiles.model

import java.util.HashMap
import java.util.HashSet
import java.util.Locale

/**
 * Holds a tile set's metadata as string pairs. The constructor writes the seven required keys into
 * keyValuePairs and the generator into customPairs, and the generator property parses it back.
 */
class MetadataEntry(
    name: String = "tilesetDefinedAt-" + System.currentTimeMillis(),
    tileSetType: TileSetType = TileSetType.BASE_LAYER,
    version: Int = 0,
    description: String = "",
    format: TileMimeType = TileMimeType.JPG,
    bounds: MetadataBounds = MetadataBounds(-180.0, -85.0, 180.0, 85.0),
    attribution: String = "",
    generator: Int = 2
) {

    val keyValuePairs: HashMap<String, String> = HashMap()
    val customPairs: HashMap<String, String> = HashMap()
    val requiredKeys: HashSet<String> = HashSet()

    init {
        requiredKeys += arrayOf(
            "name",
            "type",
            "version",
            "description",
            "format",
            "bounds",
            "attribution"
        )
        // Each key written here also appears in requiredKeys, so a new required key needs an entry
        // in both places.
        keyValuePairs["name"] = name
        keyValuePairs["type"] = tileSetType.toString()
        keyValuePairs["version"] = version.toString()
        keyValuePairs["description"] = description
        keyValuePairs["format"] = format.toString()
        keyValuePairs["bounds"] = bounds.toString()
        keyValuePairs["attribution"] = attribution

        customPairs["generator"] = generator.toString()
    }

    /**
     * A missing or non-numeric value yields 0 instead of an exception.
     */
    val generator: Int
        get() = customPairs["generator"]?.toIntOrNull() ?: 0

    enum class TileMimeType {
        PNG, JPG;

        override fun toString(): String {
            // The lowercased constant name is stored, for example JPG becomes "jpg", using the
            // default locale.
            return name.toLowerCase(Locale.getDefault())
        }
    }

    enum class TileSetType(val str: String) {
        OVERLAY("overlay"),
        BASE_LAYER("baselayer");

        override fun toString(): String {
            // Stores "baselayer" for BASE_LAYER, not the constant name.
            return str
        }
    }
}
