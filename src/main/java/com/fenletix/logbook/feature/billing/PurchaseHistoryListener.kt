/*
 * Turns a purchase-history result into a donation total: on an OK response it sums the euro
 * amounts encoded in in-app product IDs into donationSumCache, then hands the raw result to
 * whichever host getListener returns.
 */
package com.fenletix.logbook.feature.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener

/**
 * A listener for receiving purchase history of donations
 */
class PurchaseHistoryListener(private val concern: BillingConcern) : PurchaseHistoryResponseListener {
    override fun onPurchaseHistoryResponse(result: BillingResult, list: MutableList<PurchaseHistoryRecord>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            // A null list leaves the sum as it was; records for SUPPORT_5_EUR and SUPPORT_10_EUR
            // give 15.
            list?.let { records ->
                concern.donationSumCache
                    .value = records.flatMap { it.products }
                    .mapNotNull { ProductRegistry.fromId(it) }
                    .filter { it.type == BillingClient.ProductType.INAPP }
                    .mapNotNull { Regex("SUPPORT_(\\d+)_EUR").matchEntire(it.id)?.groupValues?.getOrNull(1)?.toIntOrNull() }
                    .sum()
            }
        }

        // Forwarded whatever the response code.
        concern.getListener(PurchaseHistoryResponseListener::class)
            ?.onPurchaseHistoryResponse(result, list)
    }
}
