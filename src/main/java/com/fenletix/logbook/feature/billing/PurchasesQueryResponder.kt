/*
 * Receives the answer to the subscription purchases query sent by refreshPurchases and, on an OK
 * response, hands the full list to handlePurchases as complete, so premium is switched off when no
 * subscription remains.
 */
package com.fenletix.logbook.feature.billing

import android.util.Log

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

/**
 * A listener for the results of a purchases query
 */
class PurchasesQueryResponder(private val concern: BillingConcern) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) {
        Log.i(BillingConcern.LOG_TAG, "queryPurchasesAsync: result=${result.responseCode}, message=${result.debugMessage}")
        // Failed queries leave the premium state alone.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            concern.handlePurchases(purchases)
        }
    }
}
