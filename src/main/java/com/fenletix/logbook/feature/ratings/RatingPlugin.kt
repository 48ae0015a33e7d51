/*
 * Sets up an in-app review prompt. Construction copies the upstream enable flag into a stored
 * preference and adds a builder to the start-dialog list. The builder shows the prompt only when
 * that flag is on, the user has not accepted, and every registered condition passes. It returns
 * true only when the dialog was actually shown.
 */
package com.fenletix.logbook.feature.ratings

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.interaction.gotoAppStore
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.preferences.UpstreamServiceInfo
import com.fenletix.android.support.OnStartDialog
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.ui.tint

class RatingPlugin constructor(private val context: Context, private val persistenceHelper: PersistenceHelper) : Plugin {

    init {
        // Each emitted value is persisted, so the builder reads the current setting from the
        // preference.
        UpstreamServiceInfo.rateItEnabled.subscribe { enabled -> ReviewPreferences.Enabled.set(context, enabled) }

        OnStartDialog.dialogCreators.add(Pair(100) builder@{ activity: Activity ->
            /* Normal review dialog */
            if (ReviewPreferences.Enabled.get(activity.applicationContext) && !ReviewPreferences.Accepted.get(activity.applicationContext)) {

                // An empty condition list passes, because all() over no elements is true. Any
                // false check returns before updates run.
                if (!RateDialog.conditions.all { it(activity.applicationContext, persistenceHelper) })
                    return@builder false
                // Updates run before the dialog is built, so they still take effect if show()
                // later fails.
                RateDialog.updates.forEach { it(activity.applicationContext, persistenceHelper) }

                return@builder try {
                    MaterialAlertDialogBuilder(activity)
                            .setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_rate_review)?.also { it.tint(activity, R.color.dialogForeground) })
                            .setTitle(R.string.review_app_title)
                            .setMessage(R.string.review_app_content)
                            .setPositiveButton(R.string.review_app_rate) { dialog, _ ->
                                dialog.dismiss()
                                // Only the rate button records acceptance. Choosing Later leaves
                                // Accepted false, so this gate stays open.
                                ReviewPreferences.Accepted.set(activity.applicationContext, true)
                                activity.gotoAppStore()
                            }
                            .setNegativeButton(R.string.review_app_later) { dialog, _ -> dialog.dismiss() }
                            .show()
                    true
                } catch (ex: WindowManager.BadTokenException) { //view not attached to window manager
                    // A failed show is reported and counted as not shown.
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    false
                }
            } else {
                false
            }
        })
    }

    override suspend fun cleanup() {}
}
