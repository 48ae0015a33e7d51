/*
 * Checks the on-start rating prompt. With the plugin created but rating not enabled,
 * showStartupDialog shows nothing. Once UpstreamServiceInfo enables rating, it shows an
 * AlertDialog. Accepting that dialog stores ReviewPreferences.Accepted, starts a view intent and
 * stops later prompts.
 */
package com.fenletix.logbook.feature.ratings

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.fenletix.anchor_alarm.R
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.preferences.UpstreamServiceInfo
import com.fenletix.android.support.OnStartDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RatingPluginTest {
    @Test
    fun theRateDialogAppearsWhenEnabledAndNotAfterItWasAccepted() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get().apply { setTheme(R.style.Theme_MaterialComponents_Light_DarkActionBar) }
        controller.setup()
        // Created with the application context and a PersistenceHelper; the test keeps no
        // reference to it.
        RatingPlugin(activity.applicationContext, PersistenceHelper(activity.applicationContext))
        // While rating is disabled, no startup dialog is shown.
        assertFalse(OnStartDialog.showStartupDialog(activity))

        UpstreamServiceInfo.rateItEnabled.set(true)
        assertTrue(OnStartDialog.showStartupDialog(activity))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs whatever the click posted to the main looper before the preference and the started
        // activity are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ReviewPreferences.Accepted.get(activity))
        // Accepting starts an ACTION_VIEW activity.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        assertFalse(OnStartDialog.showStartupDialog(activity))
    }
}
