/*
 * Checks two jobs of the billing plugin. Once registered, it copies the server's premium info and
 * free-premium flag into the premium preferences, and its prepare step removes stored purchase
 * history. The preference checks run before assumeRealm, so they run even when the Realm part is
 * skipped. runBlocking lets the test call the suspending Realm writes and prepare.
 */
package com.fenletix.logbook.feature.billing

import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.preferences.UpstreamServiceInfo
import com.fenletix.logbook.feature.billing.realm.PurchaseHistory
import com.fenletix.testing.assumeRealm
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.RealmUUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BillingPluginTest {
    @Test
    fun keepsTheServersPremiumInfoAndWipesThePurchaseHistoryEveryFiveDays() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val persistenceHelper = PersistenceHelper(context)
        // Dispatchers.Unconfined runs the plugin's work on the calling thread until it first
        // suspends, so the copied values can be read right after the sets.
        val plugin = BillingPlugin(context, Dispatchers.Unconfined, persistenceHelper).apply { register() }
        UpstreamServiceInfo.premiumAdditionalInfo.set("""{"en":"Thank you"}""")
        UpstreamServiceInfo.premiumForFree.set(true)
        assertEquals("""{"en":"Thank you"}""", PremiumPreferences.AdditionalInfo.get(context))
        assertTrue(PremiumPreferences.IsForFree.get(context))

        assumeRealm()
        // Each call writes one history record with a new random id.
        suspend fun purchase() = persistenceHelper.realm.write { copyToRealm(PurchaseHistory().apply { id = RealmUUID.random(); sku = "SUPPORT_1_EUR" }) }
        purchase()
        plugin.prepare()
        purchase()
        plugin.prepare()
        // The first prepare removed the first record. The second prepare, run moments later, left
        // the second one, so exactly one remains.
        assertEquals(1, persistenceHelper.realm.query<PurchaseHistory>().count().find())
        // The Realm is closed at the end of the test.
        persistenceHelper.realm.close()
    }
}
