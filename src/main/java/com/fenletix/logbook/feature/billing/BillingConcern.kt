package com.fenletix.logbook.feature.billing

import android.content.Context
import android.os.Handler
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.fenletix.android.concerns.ActivityConcern
import com.fenletix.android.concerns.Concern
import com.fenletix.android.concerns.FragmentLifecycleAwareConcern
import com.fenletix.android.concerns.LifecycleAwareConcern
import com.fenletix.android.interaction.SnackBarConcern
import com.fenletix.logbook.feature.billing.ui.MultipleSubscriptionsWarningDialog

import kotlin.reflect.KClass

/**
 * Abstracts the billing logic from the main activities and handles the purchasing of the
 * PREMIUM functionality through Google Play.
 *
 * @property context a main application [android.content.Context]
 * @property activity a main application single [android.app.Activity]
 * @property fragmentManager the [androidx.fragment.app.FragmentManager] for the dialogs
 * @property mainHandler the [Handler] for the main thread
 */
abstract class BillingConcern(val context: Context,
                              val activity: FragmentActivity,
                              val fragmentManager: FragmentManager,
                              val mainHandler: Handler) : Concern,
    LifecycleAwareConcern {
    companion object {
        /**
         * The price cache lives in the companion, so every BillingConcern instance reads and
         * writes the same map and sees prices loaded by another instance.
         */
        val LOG_TAG = BillingConcern::class.simpleName

        /**
         * A map shared between instances of the concern to cache the product prices.
         */
        val productPriceCache = mutableMapOf<String, Pair<*, *>?>()
    }

    /**
     * An initialized [BillingClient] used to communicate with the Google Play Billing API.
     */
    var billingClient: BillingClient? = null

    /**
     * A flag signaling if a connection has been established (during the creation/activation) and if
     * the other commands may be executed (like the product price query).
     */
    var connected: Boolean = false

    /**
     * A map containing all product details from products available for puchases
     */
    val productDetails: MutableMap<ProductInterface, ProductDetails> = mutableMapOf()

    /**
     * A [LiveData] map of product IDs and the formatted price (with the offer token) for that product
     */
    val _productPrice by lazy { MutableLiveData(productPriceCache) }

    /**
     * The sum of all donations made by the user
     */
    val donationSumCache by lazy { MutableLiveData(0) }

    /** A [LiveData] flag indicating that a user has multiple subscriptions
     * and has not yet been warned about them yet. */
    val multipleSubscriptionsCache = MutableLiveData(false)

    /**
     * A [LiveData] flag indicating currently/active premium subscription
     */
    val isPremiumCache = MutableLiveData(PremiumPreferences.Enabled.get(context))

    /**
     * A listener for all the purchase updates and changes.
     */
    val purchaseUpdateListener = PurchaseUpdateListener(this)

    /**
     * A listener for billing client connection state updates
     */
    val billingClientStateListener = object : BillingClientStateListener {
        // Only clears the flag; queries return early until onBillingSetupFinished reports OK
        // again.
        override fun onBillingServiceDisconnected() {
            Log.i(LOG_TAG, "[onBillingServiceDisconnected]")
            connected = false
        }

        /**
         * Once the connection to the client is established we retrieve the product information.
         */
        override fun onBillingSetupFinished(result: BillingResult) {
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                connected = true
                // Posting runs the queries on mainHandler's thread after this callback returns;
                // every query also rechecks connected.
                mainHandler.post {
                    // If connected or reconnected it reloads product details and current purchases
                    queryAvailableProducts()
                    refreshPurchases()
                    refreshPurchaseHistory()
                }
            }
        }
    }

    /**
     * Acknowledges or consumes the purchased [purchases] and decides the premium from their
     * subscriptions; when they are only the new purchases (not [complete]), they can turn it on but
     * not off.
     */
    fun handlePurchases(purchases: List<Purchase>, complete: Boolean = true) {
        Log.i(LOG_TAG, "handlePurchases")
        // Purchases that are not yet PURCHASED, and product ids unknown to ProductRegistry, are
        // skipped here.
        for (purchase in purchases) {
            // Ignore all purchases which are not completed (pending or unspecified status)
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue

            purchase.products
                .mapNotNull { ProductRegistry.fromId(it) }
                .forEach { prod ->
                    // Handle the purchases depending on their type
                    when (prod.type) {
                        BillingClient.ProductType.SUBS -> {
                            // Only unacknowledged subscriptions are acknowledged, so a purchase
                            // seen again on a later refresh sends no second request.
                            if (!purchase.isAcknowledged) {
                                billingClient?.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set"))
                                    .build()) {}
                            }

                            // Remember the active subscription
                            BillingPreferences.SubscriptionId.set(context, prod.id)
                            // With several active subscriptions, the last one processed here is
                            // the one remembered.
                            BillingPreferences.SubscriptionToken.set(context, purchase.purchaseToken)
                        }
                        BillingClient.ProductType.INAPP -> {
                            // One-time products are consumed each time they show up as purchased;
                            // once consumed, the history is reloaded so the donation sum can
                            // include them.
                            billingClient?.consumeAsync(ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set"))
                                .build()) { result, _ ->
                                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                                    refreshPurchaseHistory()
                                }
                            }
                        }
                    }
                }
        }

        Log.i(LOG_TAG, "onHandlePurchases: purchases=${purchases.joinToString(", ") { it.originalJson }}")
        // Counts subscription products over PURCHASED purchases; a purchase that holds two
        // subscription products adds 2.
        val subCount = purchases
            .asSequence()
            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            .flatMap { it.products.asSequence() }
            .mapNotNull { ProductRegistry.fromId(it) }
            .count { it.type == BillingClient.ProductType.SUBS }
        Log.i(LOG_TAG, "onHandlePurchases: subscriptionCount=$subCount isPremium=${PremiumPreferences.Enabled.get(context)}")
        // We enable the premium if some of the products are a subscription, otherwise we turn
        // it off (new purchases alone keep it as it is).
        val isPremiumFlag = (subCount > 0) || (!complete && PremiumPreferences.Enabled.get(context))
        isPremiumCache.postValue(isPremiumFlag)
        // The preference is written, and a legacy activity recreated, only on a change, so an
        // unchanged result does not recreate the activity on every refresh.
        if (isPremiumFlag != PremiumPreferences.Enabled.get(context)) {
            PremiumPreferences.Enabled.set(context, isPremiumFlag)
            if (BillingPlugin.isLegacy) activity.recreate()
        }

        // The warning is decided only on a complete list, since new purchases alone cannot show
        // how many subscriptions exist. With more than one subscription and the warning already
        // given, the flag and the LiveData are left unchanged.
        if (complete) multipleSubscriptionsCache.apply {
            if (subCount > 1 && !BillingPreferences.MultipleSubscriptionsWarned.get(context)) {
                postValue(true)
                if (BillingPlugin.isLegacy) MultipleSubscriptionsWarningDialog().show(fragmentManager, null)
            } else if (subCount <= 1) {
                // Resetting the warned flag lets a later second subscription trigger the warning
                // again.
                BillingPreferences.MultipleSubscriptionsWarned.reset(context)
                postValue(false)
            }
        }
    }

    override fun onAttach(lifecycleOwner: LifecycleOwner) {
        super<LifecycleAwareConcern>.onAttach(lifecycleOwner)
    }

    /**
     * When not connected, the setup callback runs these same queries once the connection is up.
     */
    override fun onResume(owner: LifecycleOwner) {
        if (connected) {
            queryAvailableProducts()
            refreshPurchases()
            refreshPurchaseHistory()

        }
    }

    /**
     * onStop clears the client, so each start after a stop builds a new client and opens a new
     * connection.
     */
    override fun onStart(owner: LifecycleOwner) {
        Log.i(LOG_TAG, "onStart: client=${billingClient != null}")
        if (billingClient == null)
            billingClient = BillingClient.newBuilder(activity)
                .setListener(purchaseUpdateListener)
                .enablePendingPurchases()
                .build().apply { startConnection(billingClientStateListener) }
    }

    /**
     * finally resets the state even if endConnection throws; later queries then return early until
     * reconnected.
     */
    override fun onStop(owner: LifecycleOwner) {
        try {
            billingClient?.endConnection()
        } finally {
            billingClient = null
            connected = false
        }
    }

    /**
     * One details query per product type; a type with no registered products is skipped rather
     * than sent with an empty list.
     */
    fun queryAvailableProducts() {
        if (!connected) return
        listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)
            .asSequence()
            .map { productType -> ProductRegistry.byType(productType) }
            .filterNot { it.isEmpty() }
            .forEach {
                billingClient?.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                    .setProductList(it.map { product ->
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(product.id)
                            .setProductType(product.type)
                            .build()
                    })
                    .build(), ProductDetailsListener(this))
            }
        Log.i(LOG_TAG, "[queryAvailableProducts] Sent")
    }

    /**
     * Issues one history query per type; each response is handled separately by its own listener.
     */
    fun refreshPurchaseHistory() {
        if (!connected) return
        listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS)
            .forEach {
                billingClient?.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder()
                    .setProductType(it)
                    .build(), PurchaseHistoryListener(this))
            }
    }

    /**
     * Only subscriptions are queried, so the complete list given to handlePurchases never contains
     * one-time products.
     */
    fun refreshPurchases() {
        Log.i(LOG_TAG, "refreshPurchases: connected=$connected, client=${billingClient != null}")
        if (!connected) return
        billingClient
            ?.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build(), PurchasesQueryResponder(this))
    }

    /**
     * Starts the purchase of [product] (a subscription with its [offerToken]) when billing is
     * connected and the product's details are known; otherwise tells the user billing is
     * unavailable.
     */
    fun buyProductIfPossible(product: ProductInterface, offerToken: String?) {
        // Details exist only after a successful product details query; a null offerToken leaves
        // the offer token unset.
        val details = productDetails[product]
        val client = billingClient
        if (!connected || client == null || details == null) {
            SnackBarConcern(context, activity).show(R.string.billing_unavailable)
            return
        }
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details)
                .apply { offerToken?.let { setOfferToken(it) } }
                .build()))
            .build())
    }

    /**
     * Returns the host only when it implements [type]; the response listeners use it to forward
     * their results.
     */
    abstract fun <E : Any> getListener(type: KClass<E>): E?

    class Activity(context: Context,
                   activity: FragmentActivity,
                   fragmentManager: FragmentManager,
                   mainHandler: Handler) : BillingConcern(context, activity, fragmentManager, mainHandler),
        ActivityConcern {
        override fun <E : Any> getListener(type: KClass<E>): E? {
            // The unchecked cast matches the isInstance check just made.
            return if (type.isInstance(activity)) activity as E else null
        }

        override fun onAttach(lifecycleOwner: LifecycleOwner) {
            super.onAttach(lifecycleOwner)
        }
    }

    class Fragment(context: Context,
                   activity: FragmentActivity,
                   fragmentManager: FragmentManager,
                   val fragment: androidx.fragment.app.Fragment,
                   mainHandler: Handler) : BillingConcern(context, activity, fragmentManager, mainHandler),
        FragmentLifecycleAwareConcern {
        override fun <E : Any> getListener(type: KClass<E>): E? {
            return if (type.isInstance(fragment)) fragment as E else null
        }

        override fun onAttach(lifecycleOwner: LifecycleOwner) {
            super<FragmentLifecycleAwareConcern>.onAttach(lifecycleOwner)
        }

        /**
         * No view-related state is kept, so both view callbacks do nothing.
         */
        override fun onViewCreated(fragment: androidx.fragment.app.Fragment) = Unit

        override fun onDestroyView(fragment: androidx.fragment.app.Fragment) = Unit
    }
}
