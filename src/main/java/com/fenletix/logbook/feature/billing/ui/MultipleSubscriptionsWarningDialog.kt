/*
 * Shows a single-button dialog warning about a duplicate subscription. Pressing OK dismisses it,
 * stores the warned flag in BillingPreferences through the injected application context, and opens
 * the Play Store subscriptions page through the injected activity.
 */
package com.fenletix.logbook.feature.billing.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletix.android.ui.tint
import com.fenletix.logbook.feature.billing.BillingPreferences
import com.fenletix.logbook.feature.billing.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MultipleSubscriptionsWarningDialog : Hilt_MultipleSubscriptionsWarningDialog(), DialogInterface.OnClickListener {

    @Inject
    protected lateinit var applicationContext: Context

    @Inject
    protected lateinit var activity: Activity

    /**
     * Only a positive button is set, so every call comes from OK and the `which` value is not
     * checked.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dismiss()
        BillingPreferences.MultipleSubscriptionsWarned.set(applicationContext, true)
        // NO_HISTORY keeps the store activity off the back stack once left, and MULTIPLE_TASK with
        // NEW_DOCUMENT opens it in a task of its own.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"))
            .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        )
    }

    /**
     * If the drawable lookup returns null, `?.apply` skips tinting and the dialog is built with no
     * icon.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = MaterialAlertDialogBuilder(requireContext())
        .setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_info)?.apply { tint(requireContext(), R.color.dialogForeground) })
        .setTitle(R.string.billing_duplicate_subscription_title)
        .setMessage(getText(R.string.billing_duplicate_subscription_message))
        .setPositiveButton(android.R.string.ok, this)
        .create()
}
