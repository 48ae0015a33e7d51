/*
 * Contract for key-down receivers; the KeyEvent argument may be null.
 */
package com.fenletix.android.support.api

import android.view.KeyEvent

interface KeyDownInterface {
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean
}
