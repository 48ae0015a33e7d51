/*
 * Reduces TextWatcher to one callback: only afterTextChanged passes the editable to the lambda,
 * and the other two methods do nothing.
 */
package com.fenletix.android.ui.adapters

import android.text.Editable
import android.text.TextWatcher

class TextAfterChangeWatcher(val afterTextChange: (editable: Editable?) -> Unit) : TextWatcher {
	override fun afterTextChanged(s: Editable?) {
		afterTextChange.invoke(s)
	}

	override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
	override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
