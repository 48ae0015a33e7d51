/*
 * Wraps each DialogFragment lifecycle callback in a pair of crashlyticsLifecycle calls tagged
 * "Dialog", one before and one after the super call, so a trace shows which stage was entered and
 * whether it finished. Most callbacks are final, leaving subclasses only onAttach, onCreateDialog,
 * onDestroyView, onPause and onResume to extend. Coroutine scopes are lateinit fields, and three
 * of them are cancelled on destroy.
 */
package com.fenletix.android.ui.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.fenletix.android.concerns.ConcernRegistry
import com.fenletix.android.support.crashlyticsLifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

abstract class EnhancedDialogFragment : DialogFragment() {
	protected lateinit var concernRegistry: ConcernRegistry.Fragment

	/**
	 * The activity-prefixed scopes are never cancelled here; only the fragment's own main,
	 * background and io scopes are.
	 */
	protected lateinit var activityBackgroundScope: CoroutineScope
	protected lateinit var activityIoScope: CoroutineScope
	protected lateinit var activityMainScope: CoroutineScope
	protected lateinit var backgroundScope: CoroutineScope
	/**
	 * Readable from outside the class but assignable only by this class and its subclasses.
	 */
	lateinit var ioScope: CoroutineScope
		protected set
	protected lateinit var mainScope: CoroutineScope

	override fun onAttach(context: Context) {
		crashlyticsLifecycle("Dialog", null, this, "attaching")
		super.onAttach(context)
		crashlyticsLifecycle("Dialog", null, this, "attached")
	}

	final override fun onCreate(savedInstanceState: Bundle?) {
		crashlyticsLifecycle("Dialog", null, this, "creating")
		super.onCreate(savedInstanceState)
		crashlyticsLifecycle("Dialog", null, this, "created")
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		crashlyticsLifecycle("Dialog", null, this, "dialog_creating")
		val result = super.onCreateDialog(savedInstanceState)
		crashlyticsLifecycle("Dialog", null, this, "dialog_created")
		return result
	}

	/**
	 * With no view returned, the dialog shows only what onCreateDialog builds, and because this is
	 * final no subclass can supply a layout here.
	 */
	final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		crashlyticsLifecycle("Dialog", null, this, "view_creating")
		// Returns null on purpose, without calling super
		crashlyticsLifecycle("Dialog", null, this, "view_created")
		return null
	}

	final override fun onDestroy() {
		crashlyticsLifecycle("Dialog", null, this, "destroying")
		// Cancellation is requested before super.onDestroy runs; if any of these three scopes was
		// never assigned, reading it throws UninitializedPropertyAccessException.
		mainScope.cancel()
		backgroundScope.cancel()
		ioScope.cancel()
		super.onDestroy()
		crashlyticsLifecycle("Dialog", null, this, "destroyed")
	}

	override fun onDestroyView() {
		crashlyticsLifecycle("Dialog", null, this, "view_destroying")
		super.onDestroyView()
		crashlyticsLifecycle("Dialog", null, this, "view_destroyed")
	}

	final override fun onDetach() {
		crashlyticsLifecycle("Dialog", null, this, "detaching")
		super.onDetach()
		crashlyticsLifecycle("Dialog", null, this, "detached")
	}

	override fun onPause() {
		crashlyticsLifecycle("Dialog", null, this, "pausing")
		super.onPause()
		crashlyticsLifecycle("Dialog", null, this, "paused")
	}

	override fun onResume() {
		crashlyticsLifecycle("Dialog", null, this, "resuming")
		super.onResume()
		crashlyticsLifecycle("Dialog", null, this, "resumed")
	}

	final override fun onSaveInstanceState(outState: Bundle) {
		crashlyticsLifecycle("Dialog", null, this, "state_saving")
		super.onSaveInstanceState(outState)
		crashlyticsLifecycle("Dialog", null, this, "state_saved")
	}

	final override fun onStart() {
		crashlyticsLifecycle("Dialog", null, this, "starting")
		super.onStart()
		crashlyticsLifecycle("Dialog", null, this, "started")
	}

	final override fun onStop() {
		crashlyticsLifecycle("Dialog", null, this, "stopping")
		super.onStop()
		crashlyticsLifecycle("Dialog", null, this, "stopped")
	}

	final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Being final and skipping super, this leaves subclasses no hook once the view exists;
		// only the two log entries run.
		crashlyticsLifecycle("Dialog", null, this, "view_created_start")
		// Does not call super
		crashlyticsLifecycle("Dialog", null, this, "view_created_finished")
	}
}
