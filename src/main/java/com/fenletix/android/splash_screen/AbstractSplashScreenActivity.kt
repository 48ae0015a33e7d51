/*
 * A splash screen that checks the device for root and may show a warning first, then runs the
 * registered startup hooks and starts and binds ApplicationPrepareService. While the service
 * works, its progress goes into splashScreenViewModel; when it reports success, the opened and
 * reminded versions are stored, onFinish runs and the activity closes. The path is onCreate, then
 * the root check, then startup, either directly or when the warning dialog closes, then prepare,
 * then onServiceConnected, which installs the listeners. Two flags shared by prepare, onDestroy
 * and the connection callbacks stop a second bind or unbind. Subclasses must assign mainHandler
 * before the service calls its listeners, because every listener posts through it.
 */
package com.fenletix.android.splash_screen

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.concerns.ConcernRegistry
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.LocalBinder
import com.fenletix.android.support.log
import com.fenletix.android.support.toIsoLocalDateTimeString
import com.fenletix.android.ui.tint
import com.fenletix.android.ui.updateSettings
import com.scottyab.rootbeer.RootBeer
import java.util.Date

abstract class AbstractSplashScreenActivity : FragmentActivity() {
    companion object {
        private val TAG: String = AbstractSplashScreenActivity::class.simpleName!!
    }

    /**
     * Sent to the service as the "versionCode" extra, and written as the opened and reminded
     * version after a successful preparation.
     */
    abstract val versionCode: Int
    abstract fun onFinish()
    abstract fun createView()

    val splashScreenViewModel: SplashScreenViewModel by viewModels()
    protected lateinit var concernRegistry: ConcernRegistry.Activity

    protected lateinit var mainHandler: Handler
    /**
     * Binding is true while a bind or unbind is pending, and Bound is true once onServiceConnected
     * has run.
     */
    var isApplicationPrepareServiceBinding = false
    var isApplicationPrepareServiceBound = false

    init {
        // Runs when the activity is constructed, before attachBaseContext and onCreate, and gives
        // each registered initializer this activity.
        AppRegistry.initializeRegistry.forEach { it(this) }
    }

    final override fun attachBaseContext(context: Context?) {
        // Final, so no subclass can attach a context without the updateSettings wrapping.
        super.attachBaseContext(context?.updateSettings())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the current orientation during the splash; onDestroy sets it back to
        // SCREEN_ORIENTATION_USER.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        createView()
        // Passing max 0 sets the progress value to -1 and the text to empty until the service
        // reports.
        updateProgress(0, 0, View.INVISIBLE, "")

        log("app_open", mapOf("start_date" to Date().toIsoLocalDateTimeString()))

        val rootBeer = RootBeer(this)
        // Root detection in the same order as RootBeer.isRooted, skipped once the user acknowledged the warning
        if (DoNotShowRootedWarning.get(this) ||
            (!rootBeer.detectRootManagementApps()
                    && !rootBeer.detectPotentiallyDangerousApps()
                    && !rootBeer.checkForBinary("su")
                    && !rootBeer.checkForDangerousProps()
                    && !rootBeer.checkForRWPaths()
                    && (Build.TAGS == null || !Build.TAGS.contains("test-keys"))
                    && !rootBeer.checkSuExists()
                    && !rootBeer.checkForRootNative()
                    && !rootBeer.checkForMagiskBinary())
        ) {
            // Reached only when the user turned the warning off or no check flags the device; the
            // && chain stops at the first positive check.
            startup()
        } else {
            try {
                // The dialog calls startup itself when it is dismissed, so startup still happens
                // after the warning.
                showRootedDeviceWarning()
                splashScreenViewModel.showRootedDeviceWarning.value = true
            } catch (e: Resources.NotFoundException) {
                // If a dialog resource is missing, the exception is recorded and startup goes
                // ahead without the warning.
                FirebaseCrashlytics.getInstance().recordException(e)
                startup()
            }
        }
    }

    override fun onDestroy() {
        // Unbinds only when connected and nothing is pending; setting Binding first stops a second
        // unbind.
        if (isApplicationPrepareServiceBound && !isApplicationPrepareServiceBinding) {
            isApplicationPrepareServiceBinding = true
            unbindService(applicationPrepareServiceConnection)
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        super.onDestroy()
    }

    fun prepare() {
        // The same intent both starts and binds the service, and carries the launch extras plus
        // versionCode.
        val intent = Intent(applicationContext, ApplicationPrepareService::class.java).apply {
            this@AbstractSplashScreenActivity.intent.extras?.let { putExtras(it) }
            putExtra("versionCode", versionCode)
        }
        ContextCompat.startForegroundService(applicationContext, intent)
        if (!isApplicationPrepareServiceBound && !isApplicationPrepareServiceBinding) {
            isApplicationPrepareServiceBinding = true
            bindService(intent, applicationPrepareServiceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    private val applicationPrepareServiceConnection = object : ServiceConnection {
        private var applicationPrepareService: ApplicationPrepareService? = null

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // Expects the binder to be a LocalBinder that wraps an ApplicationPrepareService.
            applicationPrepareService = ((service as LocalBinder<*>).service as ApplicationPrepareService).apply {
                // Posting through mainHandler runs the view model updates on mainHandler's looper.
                progressListener = { message, progress, max ->
                    mainHandler.post { updateProgress(progress, max, View.VISIBLE, message) }
                }
            }.apply {
                finishListener = { success ->
                    mainHandler.post {
                        if (success) {
                            updateProgress(0, 0, View.INVISIBLE, "")
                            ApplicationPreferences.VersionOpened.set(applicationContext, versionCode)
                            // The reminded version only goes up: with 40 stored and versionCode 42
                            // it becomes 42, but with 45 stored it stays 45.
                            if (ApplicationPreferences.VersionReminded.get(applicationContext) < versionCode) {
                                ApplicationPreferences.VersionReminded.set(applicationContext, versionCode)
                            }
                            onFinish()
                            finish()
                        } else {
                            // The button and the dismiss listener both call finish, so closing the
                            // failure dialog in any way ends the activity.
                            MaterialAlertDialogBuilder(this@AbstractSplashScreenActivity)
                                .setTitle(R.string.failed_to_start_dialog_title)
                                .setIcon(
                                    ContextCompat.getDrawable(
                                        this@AbstractSplashScreenActivity,
                                        R.drawable.ic_error
                                    )?.apply { tint(this@AbstractSplashScreenActivity, R.color.dialogForeground) }
                                )
                                .setMessage(R.string.failed_to_start_dialog_message)
                                .setPositiveButton(R.string.close) { _, _ -> finish() }
                                .setOnDismissListener { finish() }
                                .create()
                                .show()
                        }
                    }
                }
            }
            isApplicationPrepareServiceBound = true
            isApplicationPrepareServiceBinding = false
        }

        override fun onServiceDisconnected(className: ComponentName) {
            // No-op listeners keep a service that has lost its connection from calling into this
            // activity.
            applicationPrepareService?.finishListener = {}
            applicationPrepareService?.progressListener = { _, _, _ -> }
            isApplicationPrepareServiceBound = false
            isApplicationPrepareServiceBinding = false
        }
    }

    fun showRootedDeviceWarning() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.rooted_dialog_title)
            .setIcon(
                ContextCompat.getDrawable(this, R.drawable.ic_error)
                    ?.apply { tint(this@AbstractSplashScreenActivity, R.color.dialogForeground) }
            )
            .setMessage(R.string.rooted_dialog_message)
            .setPositiveButton(R.string.understood) { _, _ ->
                DoNotShowRootedWarning.set(this, true)
            }
            .setOnDismissListener { startup() }
            .create()
            .show()
    }

    fun startup() {
        // Each hook receives this activity and prepare as a callback, and `all` stops at the first
        // hook that returns false. In that case prepare is not called here, but a hook may call
        // the callback itself. With no hooks registered, prepare runs right away.
        if (AppRegistry.startupRegistry.all { it(this, ::prepare) }) prepare()
    }

    open fun updateProgress(progress: Int, max: Int, visibility: Int, message: CharSequence) {
        splashScreenViewModel.text.value = message.toString()
        splashScreenViewModel.progress.value =
            if (max > 0 && progress >= 0) 100f * progress / max.toFloat() else -1f
    }

}
