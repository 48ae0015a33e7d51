/*
 * Holds the stored billing settings: subscription id and token default to empty strings, and the
 * multiple-subscriptions warning flag defaults to false.
 */
package com.fenletix.logbook.feature.billing

import com.fenletix.android.preferences.BooleanPreferences
import com.fenletix.android.preferences.Preferences

object BillingPreferences {

    object SubscriptionId : Preferences<String>(key = "billingSubscriptionId", defaultValue = "")

    object SubscriptionToken : Preferences<String>(key = "billingSubscriptionToken", defaultValue = "")

    object MultipleSubscriptionsWarned : BooleanPreferences(key = "billingMultipleSubscriptionsWarned", defaultValue = false)

}
