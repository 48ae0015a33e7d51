package com.fenletix.logbook.feature.billing

/**
 * Product registry
 *
 */
object ProductRegistry {
    /**
     * Mutable shared list; fromId returns the first product whose id matches, else null.
     */
    @JvmField
    val products = arrayListOf<ProductInterface>(*PremiumProduct.values())

    /**
     * Find product from ID
     */
    @JvmStatic
    fun fromId(id: String): ProductInterface? = products.find { it.id == id }

    /** Products of a [com.android.billingclient.api.BillingClient.ProductType] */
    @JvmStatic
    fun byType(type: String): List<ProductInterface> = products.filter { it.type == type }
}
