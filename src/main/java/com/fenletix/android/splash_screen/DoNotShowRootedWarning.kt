/*
 * Declares one boolean preference object, doNotShowRootedWarning, constructed with false.
 */
package com.fenletix.android.splash_screen

import com.fenletix.android.preferences.BooleanPreferences

object DoNotShowRootedWarning : BooleanPreferences("doNotShowRootedWarning", false)
