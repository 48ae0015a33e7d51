/*
 * Drives the billing concern of a test activity with no working billing service behind it. It
 * first tries a buy while nothing is connected, then feeds purchase updates, history and query
 * responses straight into the concern's listeners. It checks what they do to the stored premium
 * flag and the donation sum. startBilling attaches the concern before running the activity through
 * setup, then idles the main looper.
 */
package com.fenletix.logbook.feature.billing

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.fenletix.anchor_alarm.R
import com.fenletix.testing.initFirebase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingConcernTest {
    /**
     * One OK result is reused for every listener call.
     */
    private val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
    private lateinit var activity: AppCompatActivity
    private lateinit var concern: BillingConcern

    @Before
    fun startBilling() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        activity = controller.get().apply { setTheme(R.style.Theme_MaterialComponents_Light_DarkActionBar) }
        initFirebase(activity)
        concern = BillingConcern.Activity(activity.applicationContext, activity, activity.supportFragmentManager, Handler(Looper.getMainLooper()))
        concern.onAttach(activity)
        controller.setup()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Builds purchase JSON for the billing library's Purchase and PurchaseHistoryRecord. The
     * product id is the one given, acknowledged is true, and the token is unique per product.
     */
    private fun json(product: String) =
        """{"orderId":"GPA.$product","packageName":"${activity.packageName}","productId":"$product","purchaseTime":1,"purchaseState":0,"purchaseToken":"token-$product","acknowledged":true}"""

    @Test
    fun withoutBillingTheUserStaysUnpaidAndABuyIsReported() {
        // No billing connection exists in the test, so the concern reports not connected and the
        // cached premium value is false.
        assertFalse(concern.connected)
        assertFalse(concern.isPremiumCache.value!!)
        concern.buyProductIfPossible(ProductRegistry.fromId("SUBSCRIPTION_1_YEAR")!!, null)
        shadowOf(Looper.getMainLooper()).idle()
        // A buy while unavailable shows the billing_unavailable snackbar text on the activity and
        // does not turn premium on.
        assertEquals(activity.getString(R.string.billing_unavailable),
            activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString())
        assertFalse(PremiumPreferences.Enabled.get(activity))
    }

    @Test
    fun aSubscriptionTurnsPremiumOnAndADonationAddsToTheSumWithoutTurningItOff() {
        // A subscription purchase turns premium on, and a donation bought afterwards leaves it on.
        concern.purchaseUpdateListener.onPurchasesUpdated(ok, mutableListOf(Purchase(json("SUBSCRIPTION_1_MONTH"), "")))
        assertTrue(PremiumPreferences.Enabled.get(activity))
        concern.purchaseUpdateListener.onPurchasesUpdated(ok, mutableListOf(Purchase(json("SUPPORT_10_EUR"), "")))
        assertTrue(PremiumPreferences.Enabled.get(activity))
        // The history holds SUPPORT_10_EUR and SUPPORT_1_EUR, so the sum is 10 + 1 = 11. The
        // subscription in the history adds nothing to it.
        PurchaseHistoryListener(concern).onPurchaseHistoryResponse(ok,
            listOf("SUPPORT_10_EUR", "SUPPORT_1_EUR", "SUBSCRIPTION_1_MONTH").map { PurchaseHistoryRecord(json(it), "") }.toMutableList())
        assertEquals(11, concern.donationSumCache.value)
        // the whole list of purchases without a subscription ends the premium
        PurchasesQueryResponder(concern).onQueryPurchasesResponse(ok, listOf(Purchase(json("SUPPORT_1_EUR"), "")))
        assertFalse(PremiumPreferences.Enabled.get(activity))
    }
}
