/*
 * newInstance packs the request key, title, start value and limits into the arguments.
 * onCreateDialog sets the slider's range and value from them and builds an alert dialog with OK
 * and Cancel. OK posts the slider's current value through the parent fragment manager, while
 * Cancel has a null listener, so it only closes the dialog without a result.
 */
package com.fenletix.android.ui.widgets

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import com.fenletix.android.ui.databinding.DialogSeekBarBinding
import com.fenletix.android.ui.fragments.EnhancedDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Asks for a value between two limits with a slider; OK gives it as the fragment result
 * [requestKey] under "value".
 */
class SeekBarDialog : EnhancedDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = requireArguments()
        val binding = DialogSeekBarBinding.inflate(LayoutInflater.from(requireContext()))
        // The Material Slider throws IllegalStateException when it validates a value outside
        // valueFrom to valueTo, so callers must pass from below to, with value between them;
        // missing keys read as 0f.
        binding.seekbar.valueFrom = arguments.getFloat("from")
        binding.seekbar.valueTo = arguments.getFloat("to")
        binding.seekbar.value = arguments.getFloat("value")
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(arguments.getString("title"))
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                parentFragmentManager.setFragmentResult(arguments.getString("requestKey")!!, bundleOf("value" to binding.seekbar.value))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        /**
         * title is literal text here, unlike the resource ids used by
         * NotificationWithRememberButtonDialog, so it is shown as given.
         */
        fun newInstance(requestKey: String, title: String, value: Float, from: Float, to: Float) = SeekBarDialog().apply {
            arguments = bundleOf("requestKey" to requestKey, "title" to title, "value" to value, "from" to from, "to" to to)
        }
    }
}
