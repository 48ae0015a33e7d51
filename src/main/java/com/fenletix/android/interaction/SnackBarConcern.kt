package com.fenletix.android.interaction

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import com.fenletix.android.concerns.ActivityConcern
import com.google.android.material.snackbar.Snackbar

/**
 * Short messages at the bottom of the activity
 */
class SnackBarConcern(val context: Context, val activity: Activity) : ActivityConcern {
    /**
     * Shows [messageId]; with [actionId] the message stays until its button dismisses it.
     */
    fun show(@StringRes messageId: Int, @StringRes actionId: Int? = null) = activity.runOnUiThread {
        // Without a content view, for example after the activity is gone, nothing is shown.
        val view = activity.findViewById<View>(android.R.id.content) ?: return@runOnUiThread
        // LENGTH_INDEFINITE keeps the message until it is dismissed, which the action button does.
        Snackbar.make(view, messageId, if (actionId == null) Snackbar.LENGTH_LONG else Snackbar.LENGTH_INDEFINITE)
            .apply { if (actionId != null) setAction(actionId) { dismiss() } }
            .show()
    }
}
