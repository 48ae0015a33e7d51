package com.fenletix.android.auth

import android.accounts.AccountManager
import android.content.Context
import com.fenletix.android.support.sharedPreferences

/**
 * The device's standing with the app's server: the device token the server issued, whether the
 * Google account is assigned to it, and the Google sign-in (a plain stand-in: only a caller that
 * sets [googleIdToken] signs in). Kept in the "account" preferences file.
 */
class ApplicationAccount(private val context: Context, accountManager: AccountManager) {
    private val preferences get() = context.sharedPreferences("account")

    /** A new token (a reset) leaves the Google account unassigned until it is verified again. */
    var deviceToken: String?
        get() = preferences.getString("deviceToken", null)
        set(value) {
            val reset = value != deviceToken
            preferences.edit().putString("deviceToken", value).apply()
            if (reset) {
                isAssigned = false
                onDeviceTokenResetListeners.forEach { it() }
            }
        }

    var isAssigned: Boolean
        get() = preferences.getBoolean("assigned", false)
        set(value) = preferences.edit().putBoolean("assigned", value).apply()

    /** Signing in or out tells [onSignedListeners]. */
    var googleIdToken: String?
        get() = preferences.getString("googleIdToken", null)
        set(value) {
            preferences.edit().putString("googleIdToken", value).putBoolean("assigned", false).apply()
            onSignedListeners.forEach { it(this) }
        }

    fun isSignedIn(): Boolean = googleIdToken != null

    companion object {
        val onSignedListeners: MutableList<(ApplicationAccount) -> Unit> = mutableListOf()
        val onDeviceTokenResetListeners: MutableList<() -> Unit> = mutableListOf()
    }
}
