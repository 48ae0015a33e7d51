package com.fenletix.android.interaction

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Performs, in the running activity, the actions asked by [Action.intend] and the deep links it is
 * sent.
 */
class ActionActivityBroadcastReceiver(private val interaction: Interaction) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Action.ACTION_SHOW -> Action.registry[intent.getStringExtra(Action.EXTRA_ACTION_ID)]?.call(interaction)
            Intent.ACTION_VIEW -> DeepLink.resolve(interaction, intent)
        }
    }
}
