/*
 * Wraps a Retrofit callback so that a 401 reply triggers one token refresh through
 * AuthNetworkService, stores the new token on the account, and replays a clone of the original
 * call. Every other outcome reaches onFinish, with null for transport failures.
 */
package com.fenletix.android.network

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.support.log
import java.lang.ref.WeakReference
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DefaultCallback<T : Any> constructor(
    context: Context,
    private val account: ApplicationAccount,
    private val authNetworkService: AuthNetworkService?,
    private val retryOnAuthFailure: Boolean,
    val onFinish: (response: Response<T>?) -> Unit
) : Callback<T> {

    companion object {
        private val TAG = DefaultCallback::class.simpleName
    }

    /**
     * Held weakly as the application context; once it is cleared, a 401 goes straight to onFinish
     * without a retry.
     */
    private val context = WeakReference(context.applicationContext)

    override fun onFailure(call: Call<T>, t: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(t)
        onFinish.invoke(null)
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val unwrapped = context.get()
        // All four must hold: a 401 code, retry enabled, a live context and a token service.
        if (response.code() == 401 && retryOnAuthFailure && unwrapped != null && authNetworkService != null) {
            val url = call.request().url.toUrl().toString()
            unwrapped.log("auth_failed", mapOf("item_id" to url))
            authNetworkService?.getToken()?.enqueue(DefaultCallback(unwrapped, account, authNetworkService, false) { innerResponse ->
                if (innerResponse != null && innerResponse.isSuccessful) {
                    (innerResponse.body() as? String)?.let { account.deviceToken = it }
                    // Retried with a callback whose retry flag is off, so a repeated 401 ends here.
                    call.clone().enqueue(DefaultCallback(unwrapped, account, authNetworkService, false, onFinish))
                } else {
                    // The refresh failed, so the caller gets the original 401 response, not the
                    // refresh reply.
                    onFinish.invoke(response)
                }
            })
        } else {
            onFinish(response)
        }
    }
}
