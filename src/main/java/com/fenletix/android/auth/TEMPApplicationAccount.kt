package com.fenletix.android.auth
class ApplicationAccount(val context: android.content.Context, val accountManager: android.accounts.AccountManager) { var signedIn = false; fun isSignedIn() = signedIn }
