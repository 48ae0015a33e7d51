/*
 * Shows the premium screen, with paid subscription and donation buttons, and acts as the listener
 * for billing product details and purchase history. onCreateView fills in the logo and optional
 * text, hides all five product buttons and routes their clicks to onProductClick.
 * onProductDetailsResponse shows the buttons whose tag matches a registered product. It sets their
 * price text and stores each subscription's offer token in offerTokens. onProductClick later reads
 * that token by button tag and passes it to billingConcern. onPurchaseHistoryResponse totals past
 * donations off the main thread and shows the sum.
 */
package com.fenletix.logbook.feature.billing.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.jsonMapTo
import com.fenletix.android.support.property
import com.fenletix.android.ui.setTextOrGone
import com.fenletix.logbook.feature.billing.BillingConcern
import com.fenletix.logbook.feature.billing.PremiumPreferences
import com.fenletix.logbook.feature.billing.ProductRegistry
import com.fenletix.logbook.feature.billing.R
import com.fenletix.logbook.feature.billing.databinding.FragmentSubscriptionBinding
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements both Billing Library response listeners, so product details and purchase history
 * results arrive in the two callbacks below.
 */
@AndroidEntryPoint
class PremiumSubscriptionFragment : Hilt_PremiumSubscriptionFragment<FragmentSubscriptionBinding>(R.string.app_name),
    ProductDetailsResponseListener, PurchaseHistoryResponseListener {

    @Inject
    protected lateinit var activity: Activity

    @Inject
    protected lateinit var billingConcern: BillingConcern.Fragment

    @Inject
    protected lateinit var persistenceHelper: PersistenceHelper

    /** Subscription offer token per product ID. */
    private var offerTokens: MutableMap<String, String> by property(LinkedHashMap())


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        super.onCreateView(inflater, container, savedInstanceState)?.apply {
            binding?.imageLogo?.setImageDrawable(
                ContextCompat.getDrawable(activity, AppRegistry.ic_launcher)
            )
            // Picks the entry for the device language from the JSON map, falling back to "en". For
            // example, language "de" with map {"en":"Hi"} gives "Hi". A missing map or entry, or
            // blank text, passes null.
            binding?.textTop?.setTextOrGone(
                PremiumPreferences.AdditionalInfo.get(applicationContext).jsonMapTo<String, String>()?.let { map ->
                    map[Locale.getDefault().language] ?: map["en"]
                }?.takeIf { it.isNotBlank() }
            )
            // Buttons start hidden. Only onProductDetailsResponse makes one visible, once a price
            // or offer token for it has arrived.
            binding?.buttonSubscriptionOneMonth?.visibility = View.GONE
            binding?.buttonSubscriptionOneYear?.visibility = View.GONE
            binding?.buttonDonationOneEur?.visibility = View.GONE
            binding?.buttonDonationTenEur?.visibility = View.GONE
            binding?.buttonDonationFiftyEur?.visibility = View.GONE
            // All five buttons share one handler, which tells products apart by the clicked view's
            // tag rather than its view id.
            binding?.buttonSubscriptionOneMonth?.setOnClickListener { onProductClick(it) }
            binding?.buttonSubscriptionOneYear?.setOnClickListener { onProductClick(it) }
            binding?.buttonDonationOneEur?.setOnClickListener { onProductClick(it) }
            binding?.buttonDonationTenEur?.setOnClickListener { onProductClick(it) }
            binding?.buttonDonationFiftyEur?.setOnClickListener { onProductClick(it) }
        }

    private fun onProductClick(view: View) {
        // The tag must be a String product id. onProductDetailsResponse finds the buttons by that
        // same tag.
        val productId = view.tag as? String?
        val product = productId?.let { ProductRegistry.fromId(it) }
        // A missing tag, or one not known to ProductRegistry, shows a generic error and starts no
        // purchase.
        if (product == null) {
            snackBarConcern.show(R.string.error_unexpected)
            return
        }
        // Null for in-app products, since only subscriptions store tokens. It is passed on
        // unchanged.
        val offerToken = offerTokens[product.id]
        billingConcern.buyProductIfPossible(product, offerToken)
    }

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetails: List<ProductDetails>) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            // Runs on mainScope because it changes button text and visibility. A non-OK response
            // leaves every button hidden.
            mainScope.launch {
                // Drops details whose id is not in ProductRegistry, or that have no button tagged
                // with that id.
                productDetails.asSequence()
                    .mapNotNull { detail -> ProductRegistry.fromId(detail.productId)?.let { it to detail } }
                    .mapNotNull { (product, details) ->
                        binding?.rootView?.findViewWithTag<Button>(product.id)
                            ?.let { Triple(product, details, it) }
                    }
                    .forEach { (product, details, button) ->
                        when (product.type) {
                            // An in-app product is shown only when a one-time price is present.
                            // Otherwise its button stays hidden.
                            BillingClient.ProductType.INAPP -> {
                                details.oneTimePurchaseOfferDetails?.formattedPrice?.let {
                                    button.text = getString(product.titleIdWithPrice, it)
                                    button.visibility = View.VISIBLE
                                }
                            }
                            BillingClient.ProductType.SUBS -> {
                                // Each offer overwrites the token for this product, so the last
                                // offer's token is the one kept. The text is rewritten per pricing
                                // phase, so it ends on the last phase of the last offer. For
                                // example, phases "Free" then "4,99 €" leave the price "4,99 €".
                                details.subscriptionOfferDetails?.forEach { offer ->
                                    offer?.offerToken?.let {
                                        offerTokens[details.productId] = it
                                        button.visibility = View.VISIBLE
                                    }
                                    offer?.pricingPhases?.pricingPhaseList?.map {
                                        button.text = getString(product.titleIdWithPrice, it.formattedPrice)
                                    }
                                }
                            }
                        }
                    }
            }
        }
    }

    override fun onPurchaseHistoryResponse(
        billingResult: BillingResult,
        history: MutableList<PurchaseHistoryRecord>?
    ) {
        // A failed response or null history changes nothing on screen.
        if (billingResult.responseCode == BillingResponseCode.OK && history != null) {
            // The sum is computed on backgroundScope, then the code switches to mainDispatcher
            // before touching the view.
            backgroundScope.launch {
                // Sums only the one-time donation purchases from the history, taking the euro
                // amount from the product's id as "SUPPORT_<n>_EUR". Products whose id doesn't
                // match, or whose number doesn't parse, are dropped. For example, history holding
                // SUPPORT_10_EUR and SUPPORT_1_EUR totals 11.
                history.flatMap { it.products }
                    .mapNotNull { ProductRegistry.fromId(it) }
                    .filter { it.type == BillingClient.ProductType.INAPP }
                    .mapNotNull { product ->
                        // Donation products carry their amount in the id
                        Regex("SUPPORT_(\\d+)_EUR").matchEntire(product.id)?.groupValues?.getOrNull(1)
                            ?.toIntOrNull()
                    }
                    .sum()
                    .let { sum ->
                        withContext(mainDispatcher) {
                            // A total of zero leaves the donation text as it is, so it never
                            // appears for users without donations.
                            if (sum > 0) {
                                binding?.textDonationTotal?.let { view ->
                                    view.text = getString(R.string.billing_donation, sum)
                                    view.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
            }
        }
    }
}
