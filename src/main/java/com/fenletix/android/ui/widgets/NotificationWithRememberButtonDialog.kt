/*
 * newInstance stores the request key and the title and message string resource ids in the
 * arguments bundle. onCreateDialog reads them back, resolves the strings through the injected
 * applicationContext, and builds a Material alert dialog around the inflated check-box layout.
 * Only the positive button posts a result, via the parent fragment manager, so closing the dialog
 * any other way sends nothing under the request key.
 */
package com.fenletix.android.ui.widgets

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import com.fenletix.android.ui.databinding.DialogNotificationWithRememberButtonBinding
import com.fenletix.android.ui.fragments.EnhancedDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Shows a message with a "remember" check box; OK gives the box's state as the fragment result
 * [requestKey] under "remember".
 */
class NotificationWithRememberButtonDialog : EnhancedDialogFragment() {
    /**
     * Must be injected before onCreateDialog runs, because it is used there to resolve the title
     * and message.
     */
    lateinit var applicationContext: Context

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws IllegalStateException if the dialog was made without
        // newInstance's bundle; a missing requestKey would instead fail at the !! when OK is
        // pressed.
        val arguments = requireArguments()
        val binding = DialogNotificationWithRememberButtonBinding.inflate(LayoutInflater.from(requireContext()))
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(applicationContext.getString(arguments.getInt("title")))
            .setMessage(applicationContext.getString(arguments.getInt("message")))
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                parentFragmentManager.setFragmentResult(arguments.getString("requestKey")!!, bundleOf("remember" to binding.remember.isChecked))
            }
            .create()
    }

    companion object {
        /**
         * title and message are resource ids, not text; getInt returns 0 for an absent key, and
         * getString rejects 0 with Resources.NotFoundException.
         */
        fun newInstance(requestKey: String, @StringRes title: Int, @StringRes message: Int) = NotificationWithRememberButtonDialog().apply {
            arguments = bundleOf("requestKey" to requestKey, "title" to title, "message" to message)
        }
    }
}
