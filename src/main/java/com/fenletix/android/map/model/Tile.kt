/*
 * Holds one tile's raw bytes and its size, which is 256 by 256 by default.
 */
package com.fenletix.android.map.model

data class Tile(
    val data: ByteArray?,
    val width: Int = 256,
    val height: Int = 256
) {
    /**
     * Compares the bytes by content rather than by array reference, so two separately loaded
     * copies of a tile are equal. Two tiles with null data are also equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Tile

        if (!data.contentEquals(other.data)) return false
        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    /**
     * Hashes the array content to stay consistent with equals. Null data contributes 0.
     */
    override fun hashCode(): Int {
        var result = data.contentHashCode()
        result = 31 * result + width
        result = 31 * result + height
        return result
    }

}
