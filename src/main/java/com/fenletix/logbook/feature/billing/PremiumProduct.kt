/*
 * Lists the purchasable products with their store type and the string resource for the title with
 * its price. Two are subscriptions and three are one-time in-app purchases; each id repeats its
 * constant's name.
 */
package com.fenletix.logbook.feature.billing

import com.android.billingclient.api.BillingClient

/** The products the subscription screen offers; each id is the tag of its button there. */
enum class PremiumProduct(override val id: String, override val type: String, override val titleIdWithPrice: Int) : ProductInterface {
    SUBSCRIPTION_1_MONTH("SUBSCRIPTION_1_MONTH", BillingClient.ProductType.SUBS, R.string.billing_subscription_one_month),
    SUBSCRIPTION_1_YEAR("SUBSCRIPTION_1_YEAR", BillingClient.ProductType.SUBS, R.string.billing_subscription_one_year),
    SUPPORT_1_EUR("SUPPORT_1_EUR", BillingClient.ProductType.INAPP, R.string.billing_donation_one_eur),
    SUPPORT_10_EUR("SUPPORT_10_EUR", BillingClient.ProductType.INAPP, R.string.billing_donation_ten_eur),
    SUPPORT_50_EUR("SUPPORT_50_EUR", BillingClient.ProductType.INAPP, R.string.billing_donation_fifty_eur)
}
