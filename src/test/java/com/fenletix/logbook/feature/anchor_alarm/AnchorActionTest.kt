/*
 * Checks that opening an anchor link stores only the text after the app's link prefix as the
 * remote anchor token. A token starts the remote alarm service, and the bare prefix does not. The
 * test builds a themed activity for the Interaction that registerRemoteAnchor takes, then passes
 * the bare prefix and the prefix followed by a token.
 */
package com.fenletix.logbook.feature.anchor_alarm

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.fenletix.android.interaction.Interaction
import com.fenletix.logbook.feature.anchor_alarm.service.RemoteAnchorAlarmService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnchorActionTest {
    @Test
    fun anchorLinkRegistersOnlyTheTokenAfterItsPrefix() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get().apply { setTheme(com.fenletix.anchor_alarm.R.style.Theme_MaterialComponents_Light_DarkActionBar) }
        controller.setup()
        val interaction = Interaction(activity.applicationContext, activity, activity.supportFragmentManager)
        val link = activity.getString(R.string.anchor_qrcode_url)

        // the deep-link filter lets the bare prefix through; it names no anchor
        AnchorAction.registerRemoteAnchor(interaction, Uri.parse(link))
        // The bare prefix leaves the stored token empty and starts no service.
        assertEquals("", AnchorPreferences.RemoteAnchorToken.get(activity))
        assertNull(shadowOf(activity.application).nextStartedService)

        AnchorAction.registerRemoteAnchor(interaction, Uri.parse(link + "f00d"))
        assertEquals("f00d", AnchorPreferences.RemoteAnchorToken.get(activity))
        // nextStartedService takes started intents in order, and the bare prefix started none, so
        // this intent is the one the token started.
        assertEquals(RemoteAnchorAlarmService::class.java.name, shadowOf(activity.application).nextStartedService.component?.className)
    }
}
