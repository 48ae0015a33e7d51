/*
 * Connects account, persistence, network-error and preference events to background workers, and
 * keeps the server's copy of the Firebase messaging token current. The constructor registers the
 * listeners: sign-in state and device-token resets schedule token workers, persisted changes
 * schedule a push, and an HTTP 401 from Apollo schedules a token update with true. The token
 * reaches the server through SetMessageTokenMutation. It is either fetched from Firebase during
 * prepare or read from the unprocessed preference, and the synchronized flag is set only after the
 * mutation call returns. Preparation turns the Enabled flag off before it starts and on again
 * after it finishes.
 */
package com.fenletix.logbook.feature.synchronization

import android.content.Context
import android.content.SharedPreferences
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.exception.ApolloHttpException
import com.google.firebase.messaging.FirebaseMessaging
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.network.apolloExceptionHandlers
import com.fenletix.android.network.executeLoggingErrors
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.preferences.SynchronizationPreferences.FirebaseTokenSynchronized
import com.fenletix.android.preferences.SynchronizationPreferences.FirebaseTokenUnprocessed
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.sharedPreferences
import com.fenletix.android.support.api.PluginPrepare
import com.fenletix.android.support.api.PluginPreparationAware
import com.fenletix.logbook.feature.synchronization.workers.GoogleTokenUpdateWorker
import com.fenletix.logbook.feature.synchronization.workers.SynchronizationWorker
import com.fenletix.logbook.feature.synchronization.workers.TokenUpdateWorker
import com.fenletix.logbook.graphql.SetMessageTokenMutation
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SynchronizationPlugin(private val context: Context,
                            private val ioScope: CoroutineScope,
                            private val mainDispatcher: CoroutineDispatcher,
                            private val ioDispatcher: CoroutineDispatcher,
                            private val account: ApplicationAccount,
                            internal val apolloClient: ApolloClient) :
    Plugin,
    PluginPrepare,
    PluginPreparationAware,
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Registration happens at construction, so these listeners are active before prepare has run.
     */
    init {
        // A signed-in account gets a Google token refresh; any other state gets a plain token
        // update with false.
        ApplicationAccount.onSignedListeners.add { account ->
            if (account.isSignedIn()) {
                GoogleTokenUpdateWorker.schedule(context)
            } else {
                TokenUpdateWorker.schedule(context, false)
            }
        }
        ApplicationAccount.onDeviceTokenResetListeners.add {
            GoogleTokenUpdateWorker.schedule(context)
        }

        // Push every persisted change to the server
        PersistenceHelper.listenToChanges { changes ->
            SynchronizationWorker.schedulePush(context, changes)
        }

        // Built as a context element under the CoroutineExceptionHandler key, so it can act as the
        // handler in a coroutine context.
        apolloExceptionHandlers.add(object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // Only an HTTP 401 reaction is added here; every other exception passes through
                // without action.
                if (exception is ApolloHttpException && exception.statusCode == 401) {
                    // The qualified reference is needed because the parameter named context here
                    // is the CoroutineContext, not the Android Context.
                    TokenUpdateWorker.schedule(this@SynchronizationPlugin.context, true)
                }
            }
        })

        // Registering this object makes onSharedPreferenceChanged run for writes to the
        // "preferences" store.
        context.sharedPreferences("preferences").registerOnSharedPreferenceChangeListener(this)
    }

    private fun updateFirebaseToken(context: Context) {
        // Cleared before the asynchronous fetch, so the flag stays false if the fetch fails or the
        // mutation coroutine never reaches the line that sets it.
        FirebaseTokenSynchronized.set(context, false)
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val token = task.result.toString()
                // The completion callback runs outside any coroutine, so the network call is
                // launched on ioScope.
                ioScope.launch {
                    apolloClient.mutation(SetMessageTokenMutation(token)).executeLoggingErrors()
                    FirebaseTokenSynchronized.set(context, true)
                }
            }
        }
    }

    override suspend fun afterPreparationFinishes() = withContext(ioDispatcher) {
        SynchronizationPreferences.Enabled.set(context, true)
    }

    /**
     * Synchronization is disabled while preparation runs.
     */
    override suspend fun beforePreparationStarts() = withContext(mainDispatcher) {
        SynchronizationPreferences.Enabled.set(context, false)
    }

    override suspend fun cleanup() {
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only the unprocessed-token key triggers work; changes to any other key are ignored.
        if (key == FirebaseTokenUnprocessed.getKey(context)) {
            ioScope.launch {
                val token = FirebaseTokenUnprocessed.get(context)
                // A null or empty value means no token is waiting, so nothing is sent.
                if (token.isNullOrEmpty()) return@launch
                // The pending value is cleared before sending, so later reads find nothing left to
                // send.
                FirebaseTokenUnprocessed.reset(context)
                apolloClient.mutation(SetMessageTokenMutation(token)).executeLoggingErrors()
                FirebaseTokenSynchronized.set(context, true)
            }
        }
    }

    /**
     * Both token workers are scheduled and a fresh token is requested on every prepare. Periodic
     * sync is then kept only for a signed-in account and cancelled otherwise.
     */
    override suspend fun prepare() = withContext(ioDispatcher) {
        TokenUpdateWorker.schedule(context, false)
        GoogleTokenUpdateWorker.schedule(context)
        updateFirebaseToken(context)

        if (account.isSignedIn()) {
            SynchronizationWorker.schedulePeriodic(context)
        } else {
            SynchronizationWorker.cancelPeriodic(context)
        }
    }

    companion object {
        private val LOG_TAG = SynchronizationPlugin::class.simpleName
    }
}
