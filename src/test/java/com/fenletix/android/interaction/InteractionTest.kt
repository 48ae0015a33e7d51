/*
 * Exercises the three ways of reaching an action, each against a real FragmentActivity that
 * Robolectric builds: a direct call by resource id, a broadcast by the action's name, and a deep
 * link matched by URI path. Each test registers a handler that records what it got, drives the
 * entry point, and then checks both the Boolean result and the recorded values. The shared
 * Interaction wraps the activity's context and fragment manager and is what each handler receives.
 */
package com.fenletix.android.interaction

import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.fenletix.anchor_alarm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InteractionTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val interaction = Interaction(activity.applicationContext, activity, activity.supportFragmentManager)

    @Test
    fun registeredActionCalledByItsIdReachesItsHandlerWithItsDefaultArguments() {
        var called: Pair<Interaction, Map<String, Any?>>? = null
        Action.register(activity, R.id.action_add) { interaction, arguments -> called = interaction to arguments }
        // The default is put after the handler is registered and still reaches it, as the
        // assertion below shows.
        Action.putDefaultArgument(activity, "lock", R.id.action_add, false)

        assertTrue(Action.call(R.id.action_add, interaction, mapOf("zoom" to 3)))
        // Default and call arguments arrive as one map: lock comes from the default and zoom from
        // the call.
        assertEquals(interaction to mapOf("lock" to false, "zoom" to 3), called)
        // No handler is registered for action_edit in this test, so call returns false.
        assertFalse(Action.call(R.id.action_edit, interaction))
    }

    @Test
    fun actionIntendedByItsNameReachesTheRunningActivity() {
        var called = false
        Action.register(activity, R.id.action_delete) { _, _ -> called = true }
        // The receiver is registered by hand for ACTION_SHOW so that the broadcast sent by intend
        // has a receiver in the test.
        ContextCompat.registerReceiver(activity, ActionActivityBroadcastReceiver(interaction),
            IntentFilter(Action.ACTION_SHOW), ContextCompat.RECEIVER_NOT_EXPORTED)

        Action.intend(activity, "action_delete")
        // The broadcast is delivered through the main looper, so idling it runs the receiver
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(called)
    }

    @Test
    fun deepLinkResolvesToTheActionOfItsPath() {
        var token: String? = null
        // The key is the path up to the token: /qrcode/anchor/abc matches it, and the handler gets
        // the whole URI and keeps abc.
        DeepLink.deepLinkActions["/qrcode/anchor/"] = { _, uri -> token = uri.lastPathSegment }

        assertTrue(DeepLink.resolve(interaction, Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/qrcode/anchor/abc"))))
        assertEquals("abc", token)
        // A path that matches no key gives false, and so does an intent with no data URI.
        assertFalse(DeepLink.resolve(interaction, Intent(Intent.ACTION_VIEW, Uri.parse("https://localhost/other/abc"))))
        assertFalse(DeepLink.resolve(interaction, Intent(Intent.ACTION_MAIN)))
    }
}
