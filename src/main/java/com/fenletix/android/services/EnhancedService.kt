/*
 * Android Service base class that also serves as a LifecycleOwner, moving a lazily created
 * LifecycleRegistry to CREATED in onCreate, STARTED in onStartCommand and DESTROYED in onDestroy.
 * Each platform callback adds an "-ing" key to liveCycle before its work and replaces it with the
 * matching "-ed" key afterwards. Subclasses must assign the three coroutine scopes before
 * onDestroy, which cancels them.
 */
package com.fenletix.android.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.fenletix.android.support.crashlyticsAddCustomKey
import com.fenletix.android.support.crashlyticsReplaceLastCustomKey

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

abstract class EnhancedService : Service(), LifecycleOwner {
	protected val liveCycle: ArrayList<String> = arrayListOf()

	/**
	 * The Lifecycle registry.
	 */
	private var lifecycleRegistryOrNull: LifecycleRegistry? = null

	/**
	 * Main scope, cancelled on destroy.
	 */
	protected lateinit var mainScope: CoroutineScope

	/**
	 * Background scope, cancelled on destroy.
	 */
	protected lateinit var backgroundScope: CoroutineScope

	/**
	 * IO scope, cancelled on destroy.
	 */
	lateinit var ioScope: CoroutineScope
		protected set

	/**
	 * Built on first access, so lifecycle returns a registry bound to this service even when read
	 * before onCreate.
	 */
	private val lifecycleRegistry: LifecycleRegistry
		get() {
			if (lifecycleRegistryOrNull == null) lifecycleRegistryOrNull = LifecycleRegistry(this)
			return lifecycleRegistryOrNull as LifecycleRegistry
		}

	override val lifecycle: LifecycleRegistry get() = lifecycleRegistry

	override fun onCreate() {
		liveCycle.crashlyticsAddCustomKey(this::class.simpleName.toString(), "creating")
		super.onCreate()
		lifecycleRegistry.currentState = Lifecycle.State.CREATED
		liveCycle.crashlyticsReplaceLastCustomKey(this::class.simpleName.toString(), "created")
	}

	override fun onDestroy() {
		// All three scopes are lateinit, so each must be assigned before destroy, or reading it
		// here throws before any destroy key is recorded.
		mainScope.cancel()
		backgroundScope.cancel()
		ioScope.cancel()
		liveCycle.crashlyticsAddCustomKey(this::class.simpleName.toString(), "destroying")
		// Checks the backing field, so a registry that was never accessed is not created just to
		// be marked DESTROYED.
		if (lifecycleRegistryOrNull != null) lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
		super.onDestroy()
		liveCycle.crashlyticsReplaceLastCustomKey(this::class.simpleName.toString(), "destroyed")
	}

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		liveCycle.crashlyticsAddCustomKey(this::class.simpleName.toString(), "command_starting")
		val result = super.onStartCommand(intent, flags, startId)
		lifecycleRegistry.currentState = Lifecycle.State.STARTED
		liveCycle.crashlyticsReplaceLastCustomKey(this::class.simpleName.toString(), "command_started")
		return result
	}

	/**
	 * Returns null, so the service accepts no binding unless a subclass overrides this; no work
	 * runs between the two keys.
	 */
	override fun onBind(intent: Intent): IBinder? {
		liveCycle.crashlyticsAddCustomKey(this::class.simpleName.toString(), "binding")
		liveCycle.crashlyticsReplaceLastCustomKey(this::class.simpleName.toString(), "bound")
		return null
	}
	final override fun onUnbind(intent: Intent): Boolean {
		liveCycle.crashlyticsAddCustomKey(this::class.simpleName.toString(), "unbinding")
		val result = super.onUnbind(intent)
		liveCycle.crashlyticsReplaceLastCustomKey(this::class.simpleName.toString(), "unbound")
		return result
	}

	final override fun onRebind(intent: Intent) {
		liveCycle.crashlyticsAddCustomKey(this::class.simpleName.toString(), "rebinding")
		super.onRebind(intent)
		liveCycle.crashlyticsReplaceLastCustomKey(this::class.simpleName.toString(), "rebound")
	}
}
