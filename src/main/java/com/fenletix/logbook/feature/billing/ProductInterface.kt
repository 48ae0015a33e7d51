package com.fenletix.logbook.feature.billing

/**
 * Common Product Interface
 *
 */
interface ProductInterface {
    /**
     * Registered premium product ID
     */
    val id: String

    /**
     * Registered premium product type
     */
    val type: String

    /**
     * Registered premium product title ID
     */
    val titleIdWithPrice: Int
}
