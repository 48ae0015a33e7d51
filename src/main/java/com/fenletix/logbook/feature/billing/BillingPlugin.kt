/*
 * Sets up billing as a plugin: on construction it copies two upstream service values into premium
 * preferences whenever they change, and registers the action that opens the subscription screen.
 * It adds PurchaseHistory to the Realm schema. prepare deletes every stored PurchaseHistory record
 * inside rateLimit named "delete" on the IO dispatcher, so how often that deletion runs is decided
 * by rateLimit. The companion flags are process-wide; DemoDialog reads isTrial to pick its
 * variant.
 */
package com.fenletix.logbook.feature.billing

import android.content.Context
import com.fenletix.android.interaction.Action
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.RealmPlugin
import com.fenletix.android.preferences.UpstreamServiceInfo
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginPrepare
import com.fenletix.android.support.rateLimit
import com.fenletix.logbook.feature.billing.realm.PurchaseHistory
import com.fenletix.logbook.feature.billing.ui.PremiumSubscriptionFragment
import io.realm.kotlin.types.TypedRealmObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.reflect.KClass

class BillingPlugin(private val applicationContext: Context,
                    private val ioDispatcher: CoroutineDispatcher,
                    private val persistenceHelper: PersistenceHelper) : Plugin, PluginPrepare, RealmPlugin {
    companion object {
        var isLegacy: Boolean = true
        var isTrial = false
    }

    override val schema: Set<KClass<out TypedRealmObject>> = setOf(PurchaseHistory::class)

    init {
        // Each emitted value is written straight to preferences, overwriting the previous one.
        UpstreamServiceInfo.premiumAdditionalInfo.subscribe { value -> PremiumPreferences.AdditionalInfo.set(applicationContext, value) }

        UpstreamServiceInfo.premiumForFree.subscribe { value -> PremiumPreferences.IsForFree.set(applicationContext, value) }

        Action.register(applicationContext, R.id.action_premium_subscription) { interaction, _ ->
            interaction.startWith(PremiumSubscriptionFragment())
        }
    }

    override suspend fun cleanup() {
        // Nothing to clean up
    }

    override suspend fun prepare() {
        rateLimit(context = applicationContext, dispatcher = ioDispatcher, name = "delete") {
            val realm = persistenceHelper.realm
            // Removes all PurchaseHistory objects in one write transaction.
            realm.write { delete(PurchaseHistory::class) }
        }
    }

}
