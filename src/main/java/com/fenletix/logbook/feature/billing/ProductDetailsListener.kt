package com.fenletix.logbook.feature.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener

/**
 * A listener for querying details about particular products. The call is also forwarded to
 * other possible delegate listeners (like currently selected activity).
 */
class ProductDetailsListener(private val concern: BillingConcern) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(result: BillingResult, list: List<ProductDetails>) {
        // Only an OK response updates the details and prices; the call is forwarded to the host in
        // every case.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            // Subscriptions show their most expensive pricing phase across all offers, e.g. phases
            // of 0 and 4990000 micros in offer A and 2990000 in offer B give A's 4990000 price
            // with A's token. Without offers, the one-time price is used.
            list.asSequence()
                .mapNotNull { details -> ProductRegistry.fromId(details.productId)?.let { it to details } }
                .onEach { (product, details) -> concern.productDetails[product] = details }
                .mapNotNull { (product, details) ->
                    when (product.type) {
                        // A one-time product has no offer, so its price is paired with a null
                        // token.
                        BillingClient.ProductType.INAPP -> details.oneTimePurchaseOfferDetails?.formattedPrice
                            ?.let { it to null }
                        // The most expensive pricing phase of all subscription offers is used
                        BillingClient.ProductType.SUBS -> (details.subscriptionOfferDetails
                            ?.filterNotNull()
                            ?.flatMap { offer -> offer.pricingPhases.pricingPhaseList.map { phase -> phase to offer.offerToken } }
                            ?.maxByOrNull { (phase, _) -> phase.priceAmountMicros }
                            ?.let { (phase, token) -> phase.formattedPrice to token }
                            ?: details.oneTimePurchaseOfferDetails?.formattedPrice?.let { it to null })
                        else -> null
                    }?.let { product.id to it }
                }
                .forEach { (id, price) -> BillingConcern.productPriceCache[id] = price }
            // Posts the whole shared map, including entries from earlier queries and other
            // instances.
            concern._productPrice.postValue(BillingConcern.productPriceCache)
        }

        // At the end we forward the call results to other listeners
        concern.getListener(ProductDetailsResponseListener::class)
            ?.onProductDetailsResponse(result, list)
    }
}
