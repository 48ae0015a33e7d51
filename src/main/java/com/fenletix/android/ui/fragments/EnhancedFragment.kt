/*
 * Base for fragments that optionally inflate their view through a binding factory and otherwise
 * fall back to the Fragment default. Its lateinit properties are filled from outside (the members
 * injector in this package writes them directly), and reading one before it is set throws
 * UninitializedPropertyAccessException. The binding lives from onCreateView to onDestroyView. The
 * fragment's own mainScope, backgroundScope and ioScope are cancelled in onDestroy, so work
 * launched in them ends with the fragment, while the activity scopes are left running.
 */
package com.fenletix.android.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.fenletix.android.concerns.ConcernRegistry
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.interaction.SnackBarConcern
import com.fenletix.android.ui.concerns.WorkerProgressConcern
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Screen of the application: titles the activity with [titleResource] while resumed, holds the
 * [binding] of its view (made by [viewBinding]) while the view exists, and the injected concerns,
 * dispatchers and scopes; its own three scopes end with it.
 */
abstract class EnhancedFragment<B : ViewBinding>(
    @StringRes val titleResource: Int,
    private val viewBinding: ((LayoutInflater) -> B)? = null
) : Fragment() {
    protected lateinit var concernRegistry: ConcernRegistry.Fragment
    lateinit var applicationContext: Context
        protected set
    lateinit var interaction: Interaction
    protected lateinit var workerProgressConcern: WorkerProgressConcern
    lateinit var snackBarConcern: SnackBarConcern
        protected set
    lateinit var mainDispatcher: CoroutineDispatcher
        protected set
    lateinit var backgroundDispatcher: CoroutineDispatcher
        protected set
    lateinit var ioDispatcher: CoroutineDispatcher
        protected set
    /**
     * The activity scopes are never cancelled here, unlike the three non-activity scopes, so work
     * launched in them can outlive this fragment.
     */
    protected lateinit var activityMainScope: CoroutineScope
    protected lateinit var activityBackgroundScope: CoroutineScope
    protected lateinit var activityIoScope: CoroutineScope
    lateinit var mainScope: CoroutineScope
        protected set
    lateinit var backgroundScope: CoroutineScope
        protected set
    protected lateinit var ioScope: CoroutineScope

    /**
     * Null before onCreateView, after onDestroyView, and whenever no viewBinding factory was
     * given, so subclasses must check it before use.
     */
    var binding: B? = null
        protected set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a factory the binding stays null, and the base Fragment result is returned; for
        // the no-layout constructor used here, that result is null.
        binding = viewBinding?.invoke(inflater)
        return binding?.root ?: super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // A titleResource of 0 means no title, so the activity keeps its current one; setting the
        // title on each resume restores it when returning from another screen.
        if (titleResource != 0) activity?.setTitle(titleResource)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed views, because the fragment instance can
        // outlive its view.
        binding = null
    }

    override fun onDestroy() {
        // onDestroy reads these three scopes, so they must be set before the fragment is
        // destroyed; CoroutineScope.cancel also throws IllegalStateException when a scope has no
        // Job.
        mainScope.cancel()
        backgroundScope.cancel()
        ioScope.cancel()
        super.onDestroy()
    }
}
