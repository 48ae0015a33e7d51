package com.fenletix.android.interaction.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Calls [onUpdate] on every broadcast it receives */
class UpdateBroadcastReceiver(private val onUpdate: () -> Unit) : BroadcastReceiver() {
    /**
     * The intent and its action are ignored, so the filter used at registration alone decides what
     * triggers onUpdate.
     */
    override fun onReceive(context: Context, intent: Intent) = onUpdate()
}
