/*
 * Ties the main activity's lifecycle to app-wide work: notification channels and the action menu
 * on create, foreground plugins and broadcast receivers on resume, a server info refresh on start,
 * and scope cancellation on destroy. On each start, updateInfoFromServer runs on ioScope and
 * stores the GetInfoQuery result in UpstreamServiceInfo and Preferences. Only the first start of
 * this instance may also show a dialog, which is either an update prompt or the startup dialog.
 * Receivers registered in onResume are unregistered in onPause, so the two calls must stay paired.
 */
package com.fenletix.android.splash_screen

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.apollographql.apollo3.ApolloClient
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.concerns.ActivityConcern
import com.fenletix.android.concerns.LifecycleAwareConcern
import com.fenletix.android.injection.ApplicationLifecycleOwner
import com.fenletix.android.interaction.Action
import com.fenletix.android.interaction.ActionActivityBroadcastReceiver
import com.fenletix.android.interaction.ActionMenuProvider
import com.fenletix.android.interaction.DeepLink
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.interaction.createNotificationChannels
import com.fenletix.android.interaction.gotoAppStore
import com.fenletix.android.interaction.receivers.UpdateBroadcastReceiver
import com.fenletix.android.network.executeLoggingErrors
import com.fenletix.android.preferences.CommonPreferences.VersionRequired
import com.fenletix.android.preferences.CommonPreferences.VersionStringRequired
import com.fenletix.android.preferences.Preferences
import com.fenletix.android.preferences.SynchronizationPreferences.Auto
import com.fenletix.android.preferences.UpstreamServiceInfo
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.OnStartDialog
import com.fenletix.android.support.api.PluginOnForeground
import com.fenletix.android.support.getApplicationVersionCode
import com.fenletix.android.ui.tint
import com.fenletix.logbook.graphql.GetInfoQuery
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Owns the three coroutine scopes it is given and cancels them all when the activity is destroyed,
 * so they must not be shared with longer-lived objects.
 */
class MainActivityConcern(private val context: Context,
                                   private val account: ApplicationAccount,
                                   private val apolloClient: ApolloClient,
                                   private val mainScope: CoroutineScope,
                                   private val backgroundScope: CoroutineScope,
                                   private val ioScope: CoroutineScope,
                                   private val mainDispatcher: CoroutineDispatcher,
                                   private val activity: ComponentActivity,
                                   private val interaction: Interaction) : ActivityConcern, LifecycleAwareConcern {

    /**
     * Built lazily on first registration in onResume and then reused, so onPause unregisters the
     * same instance.
     */
    private val actionReceiver by lazy { ActionActivityBroadcastReceiver(interaction) }

    /**
     * Any update broadcast makes the activity rebuild its options menu.
     */
    private val updateReceiver = UpdateBroadcastReceiver { activity.invalidateOptionsMenu() }

    /**
     * Starts true and is flipped once by compareAndSet in onStart, so later starts refresh data
     * without dialogs.
     */
    private val showStartupDialog = AtomicBoolean(true)

    /**
     * Stores server info first, then, when showDialogs is true, chooses between the update dialog
     * and the startup dialog on the main dispatcher.
     */
    private suspend fun updateInfoFromServer(showDialogs: Boolean) {
        // A null result from executeLoggingErrors ends the method, so nothing is stored and no
        // dialog appears.
        val response = apolloClient.query(GetInfoQuery()).executeLoggingErrors() ?: return
        val data = response.data

        // Copies every returned field into UpstreamServiceInfo; when data or result is null,
        // nothing is written.
        data?.result
                ?.run {
                    UpstreamServiceInfo.appVersion.set(appVersion)
                    UpstreamServiceInfo.backendVersion.set(backendVersion)
                    UpstreamServiceInfo.requiresVersion.set(requiresVersion)
                    UpstreamServiceInfo.rateItEnabled.set(rateItEnabled)
                    UpstreamServiceInfo.announcementEnabled.set(announcementEnabled)
                    UpstreamServiceInfo.announcementTitle.set(announcementTitle)
                    UpstreamServiceInfo.announcementIcon.set(announcementIcon)
                    UpstreamServiceInfo.announcementContent.set(announcementContent)
                    UpstreamServiceInfo.announcementOneTime.set(announcementOneTime)
                    UpstreamServiceInfo.announcementActionId.set(announcementActionId)
                    UpstreamServiceInfo.announcementIsTest.set(announcementIsTest)
                    UpstreamServiceInfo.premiumAdditionalInfo.set(premiumAdditionalInfo)
                    UpstreamServiceInfo.premiumForFree.set(premiumForFree)
                }

        // Only the third dot-separated part counts as a version code: "2.3.41" gives 41, while
        // "2.3" or "2.3.x" gives 0.
        val requiredVersionCode = data?.result?.requiresVersion
                ?.let {
                    Preferences.set(VersionStringRequired, context, it)
                    it.split(".").takeIf { it.size == 3 }?.getOrNull(2)?.toIntOrNull() ?: 0
                } ?: 0
        // A zero code never overwrites a previously stored VersionRequired.
        if (requiredVersionCode > 0) {
            Preferences.set(VersionRequired, context, requiredVersionCode)
        }

        if (showDialogs) {
            val newVersionCode = data?.result?.appVersion?.split(".")?.takeIf { it.size == 3 }?.getOrNull(2)?.toIntOrNull() ?: 0
            // The required prompt needs Auto on and a signed-in account. Example: installed 30,
            // required 41, server app 45, reminded 40 gives true, and reminded 41 gives false.
            val showRequired = newVersionCode >= requiredVersionCode
                    && context.getApplicationVersionCode() >= 2
                    && context.getApplicationVersionCode() < requiredVersionCode
                    && requiredVersionCode > ApplicationPreferences.VersionReminded.get(context)
                    && Auto.get(context)
                    && account.isSignedIn()
            // The optional prompt compares against the server's app version instead of the
            // required one and ignores Auto and sign-in. Both checks skip installed codes below 2
            // and cases where the server app version is older than the required one.
            val showOptional = newVersionCode >= requiredVersionCode
                    && context.getApplicationVersionCode() >= 2
                    && context.getApplicationVersionCode() < newVersionCode
                    && newVersionCode > ApplicationPreferences.VersionReminded.get(context)
            // Avoids building a dialog for an activity that is already finishing.
            if (!activity.isFinishing) {
                when {
                    showRequired || showOptional -> withContext(mainDispatcher) {
                        // Failures while building or showing the dialog go to Crashlytics instead
                        // of ending the coroutine.
                        try {
                            MaterialAlertDialogBuilder(activity)
                                    .setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_system_update)
                                            ?.apply { tint(activity, R.color.dialogForeground) })
                                    .setTitle(R.string.new_version_title)
                                    .setMessage(context.getString(if (showRequired) R.string.new_version_required_content
                                    else R.string.new_version_content, data?.result?.appVersion))
                                    .setPositiveButton(R.string.new_version_goto) { dialog, _ ->
                                        dialog.dismiss()
                                        // Both buttons store newVersionCode as reminded, and both
                                        // checks require a code above it, so the same version is
                                        // not offered again.
                                        Preferences.set(ApplicationPreferences.VersionReminded, context, newVersionCode)
                                        activity.gotoAppStore()
                                    }
                                    .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                                        dialog.dismiss()
                                        Preferences.set(ApplicationPreferences.VersionReminded, context, newVersionCode)
                                    }
                                    .show()
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                    else -> withContext(mainDispatcher) {
                        // Reached when no update prompt is due, so the two dialogs never both
                        // appear in one run.
                        OnStartDialog.showStartupDialog(activity)
                    }
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        context.createNotificationChannels()
        ActionMenuProvider(interaction).also { activity.addMenuProvider(it) }
    }

    /**
     * Cancelling ioScope also stops any refresh still in flight; a cancelled scope cannot run new
     * launches.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        mainScope.cancel()
        backgroundScope.cancel()
        ioScope.cancel()
    }

    /**
     * Unregistering a receiver that was never registered throws, so this relies on onResume having
     * run first.
     */
    override fun onPause(owner: LifecycleOwner) {
        context.unregisterReceiver(actionReceiver)
        context.unregisterReceiver(updateReceiver)
    }

    override fun onResume(owner: LifecycleOwner) {
        // Moves the shared registry through STARTED to RESUMED, so observers of that owner see it
        // resumed whenever this activity resumes.
        ApplicationLifecycleOwner.lifecycleRegistry.apply {
            currentState = Lifecycle.State.STARTED
            currentState = Lifecycle.State.RESUMED
        }
        AppRegistry.plugins.filterIsInstance<PluginOnForeground>().forEach { plugin -> plugin.onForeground() }

        // The actions this receiver listens for; RECEIVER_NOT_EXPORTED keeps broadcasts from other
        // apps out.
        ContextCompat.registerReceiver(context, actionReceiver, IntentFilter().apply {
            addAction("com.fenletix.android.action.SHOW")
            addAction(Intent.ACTION_VIEW)
        }, ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(context, updateReceiver, IntentFilter().apply {
            addAction("com.fenletix.android.action.UPDATE")
        }, ContextCompat.RECEIVER_NOT_EXPORTED)

        // Runs the first registered action whose id equals the intent's "actionId" extra. A
        // missing intent, a missing extra or no match calls nothing.
        Action.registry.values.toList().firstOrNull { it.id == activity.intent?.getStringExtra("actionId") }?.call(interaction)

        DeepLink.resolve(interaction, activity.intent)

        // Clearing the intent keeps the action and deep link from running again on the next
        // resume.
        activity.intent = null
    }

    override fun onStart(owner: LifecycleOwner) {
        ioScope.launch {
            // Only the first caller gets true, even when several starts race.
            val showDialogs = showStartupDialog.compareAndSet(true, false)
            updateInfoFromServer(showDialogs)
        }
    }
}
