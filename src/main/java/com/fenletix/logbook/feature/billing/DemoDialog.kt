/*
 * Shows a "demo" dialog in front of a feature, with one of two variants chosen by
 * BillingPlugin.isTrial when the dialog is created. In trial mode a single OK button runs
 * onFeature. Otherwise a buy button goes to PremiumSubscriptionFragment through interaction, and
 * OK runs onFeature only while openAnyway is true. applicationContext is read in onCreateDialog
 * and interaction on the buy click, so both lateinit fields must be set before then or access
 * throws.
 */
package com.fenletix.logbook.feature.billing

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.support.lifecycleProperty
import com.fenletix.android.ui.tint
import com.fenletix.logbook.feature.billing.ui.PremiumSubscriptionFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DemoDialog : Hilt_DemoDialog() {

    lateinit var interaction: Interaction
    protected lateinit var applicationContext: Context
    /**
     * Starts true, so in the non-trial variant OK proceeds to the feature unless set to false.
     */
    private var openAnyway by lifecycleProperty(initial = true)
    /**
     * Stays null unless assigned, in which case both buttons simply close the dialog.
     */
    private var onFeature: (() -> Unit)? by lifecycleProperty(null)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = if (BillingPlugin.isTrial) {
        MaterialAlertDialogBuilder(requireContext())
            .setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_info)
                ?.also { it.tint(requireContext(), R.color.dialogForeground) })
            .setTitle(R.string.demo)
            .setMessage(applicationContext.getString(R.string.trial_message))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                onFeature?.invoke()
            }
            .create()
    } else {
        MaterialAlertDialogBuilder(requireContext())
            .setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_info)
                ?.also { it.tint(requireContext(), R.color.dialogForeground) })
            .setTitle(R.string.demo)
            .setMessage(applicationContext.getString(R.string.demo_message))
            .setPositiveButton(R.string.billing_buy) { _, _ ->
                interaction.goto(PremiumSubscriptionFragment())
            }
            .setNegativeButton(android.R.string.ok) { _, _ ->
                if (openAnyway) onFeature?.invoke()
            }
            .create()
    }

    override fun onPause() {
        super.onPause()
        // Closes the dialog whenever the fragment pauses; if no dialog exists the safe call does
        // nothing.
        dialog?.dismiss()
    }
}
