/*
 * Asks the user for an API key in an alert dialog with OK and Cancel buttons, plus a "get API key"
 * button only when uri is set. The field starts with initialApiKey, and validate enables OK only
 * while the text is not blank; it runs on every edit and on each resume. All three buttons go
 * through onClick. OK hands the text to onEnter, and the neutral button opens uri with a view
 * intent. After any button, onFinish runs and the dialog dismisses, while a cancel only calls
 * onFinish. The dialog and binding references live from onCreateDialog until onDestroyView.
 */
package com.fenletix.logbook.feature.tiles

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.support.lifecycleProperty
import com.fenletix.android.ui.databinding.DialogApiKeyBinding
import com.fenletix.android.ui.tint
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ApiKeyDialog : Hilt_ApiKeyDialog(),
		DialogInterface.OnClickListener,
		TextWatcher {
	@Inject
	protected lateinit var activityContext: Context

	private var alertDialog: AlertDialog? = null

	private var binding: DialogApiKeyBinding? = null

	/** Where the user gets a key (the "get API key" button), none when null */
	var uri: Uri? by lifecycleProperty(null)

	var initialApiKey: String by lifecycleProperty("")

	/**
	 * On enter
	 */
	var onEnter: ((String) -> Unit)? by lifecycleProperty(null)

	/**
	 * On finish
	 */
	var onFinish: (() -> Unit)? by lifecycleProperty(null)

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		binding = DialogApiKeyBinding.inflate(layoutInflater).apply {
			root.setBackgroundColor(ContextCompat.getColor(root.context, R.color.transparent))
			apiKey.setText(initialApiKey)
			// The listener is added after setText, so filling in initialApiKey does not run
			// validate; OK's first enabled state comes from onResume.
			apiKey.addTextChangedListener(this@ApiKeyDialog)
		}
		//@formatter:off
		val builder = MaterialAlertDialogBuilder(requireContext())
				.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_lock)?.apply {
					tint(requireContext(), R.color.dialogForeground)
				})
				.setTitle(R.string.api_key)
		binding?.let builder@{ builder.setView(it.root) }
		builder.setPositiveButton(android.R.string.ok, this)
		if (uri != null) builder.setNeutralButton(R.string.get_api_key, this)
		builder.setNegativeButton(android.R.string.cancel, this)
		// A back press or outside tap lands in onCancel, so onFinish runs without onEnter.
		builder.setOnCancelListener(this)
		alertDialog = builder.create()
		return alertDialog!!
		//@formatter:on
	}

	/**
	 * After this, validate does nothing and OK would pass an empty string, because both read
	 * through these null references.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		alertDialog = null
		binding = null
	}

	override fun onResume() {
		super.onResume()
		validate()
	}

	override fun onClick(dialog: DialogInterface, which: Int) {
		when (which) {
			AlertDialog.BUTTON_NEGATIVE -> Unit
			AlertDialog.BUTTON_POSITIVE -> {
				// OK is disabled while the field is blank, so this is normally non-blank text,
				// passed untrimmed.
				onEnter?.invoke(binding?.apiKey?.text?.toString() ?: "")
			}
			AlertDialog.BUTTON_NEUTRAL -> {
				uri?.let { uri ->
					activityContext.run {
						val intent = Intent(Intent.ACTION_VIEW, uri)
						// Only open the link when some activity can handle it
						if (packageManager.queryIntentActivities(intent, 0).isNotEmpty()) {
							try {
								startActivity(intent)
							} catch (e: Exception) {
								// The exception is recorded, not rethrown, so a failed launch
								// still reaches onFinish and dismiss.
								FirebaseCrashlytics.getInstance().recordException(e)
							}
						}
					}
				}
			}
		}
		onFinish?.invoke()
		dismiss()
	}

	override fun onCancel(dialog: DialogInterface) {
		onFinish?.invoke()
	}

	@Suppress("EmptyMethod")
	override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
	}

	@Suppress("EmptyMethod")
	override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
	}

	override fun afterTextChanged(s: Editable) {
		validate()
	}

	private fun validate() {
		// A null binding counts as blank; for example, "   " disables OK and " abc " enables it.
		val enable = !binding?.apiKey?.text?.toString().isNullOrBlank()
		alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = enable
	}
}
