/*
 * Receives purchases the billing client reports as they happen and passes successful ones to
 * handlePurchases as an incomplete set, so they can turn premium on but never off.
 */
package com.fenletix.logbook.feature.billing

import android.util.Log

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * A listener for purchase updates
 */
class PurchaseUpdateListener(private val concern: BillingConcern) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        Log.i(BillingConcern.LOG_TAG, "purchaseUpdateListener: result=${result.responseCode}, message=${result.debugMessage}")
        // Any non-OK code or null list is only logged.
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            concern.handlePurchases(purchases, complete = false)
        }
    }
}
