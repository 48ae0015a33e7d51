/*
 * Provides a base for edit-form fragments that track unsaved changes, show a save button only
 * while the form is modified, and confirm before discarding or deleting. Subclasses supply onSave
 * and onDelete, which return a string resource id: R.string.saved or R.string.deleted means
 * success, and any other id is shown in a snackbar. The watchModifications flag is set in
 * onViewCreated and cleared in onDestroyView, and its getter is handed to the isModified property.
 * Each change to isModified or isNew refreshes the options menu. The scroll position of a
 * ScrollView root is kept across pause and resume.
 */
package com.fenletix.android.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.interaction.addMenuProvider
import com.fenletix.android.interaction.calls
import com.fenletix.android.interaction.showsWhen
import com.fenletix.android.support.api.KeyDownInterface
import com.fenletix.android.support.lifecycleProperty
import com.fenletix.android.ui.R
import com.fenletix.android.ui.concerns.FabPresenterConcern
import com.fenletix.android.ui.model.FabItemActionMapping
import com.fenletix.android.ui.tint
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class FormFragment<B : ViewBinding>(layoutId: Int, viewBinding: ((LayoutInflater) -> B)? = null) :
    EnhancedFragment<B>(layoutId, viewBinding), KeyDownInterface {

    /**
     * Must be assigned before onAttach and before isModified first changes, because both use it.
     */
    protected lateinit var fabPresenterConcern: FabPresenterConcern
    val allowSaveUnmodified: Boolean = false
    protected var watchModifications: AtomicBoolean by lifecycleProperty(AtomicBoolean(false))
    protected var scrollTo: Int? by lifecycleProperty(null)
    /**
     * After each change, the save button is set up and shown only when the value is true or
     * allowSaveUnmodified holds. For example, an edit sets true and shows the button, and a
     * successful save sets false and hides it. The menu is rebuilt so the discard item's
     * visibility follows.
     */
    var isModified: Boolean by lifecycleProperty(false, watchModifications::get, afterBody = { _, it ->
        val showFab = it || allowSaveUnmodified
        fabPresenterConcern.setup(showFab = showFab)
        fabPresenterConcern.show(showFab)
        activity?.invalidateOptionsMenu()
    })
    /**
     * Rebuilds the menu because the delete item is shown only when this is false.
     */
    protected var isNew: Boolean by lifecycleProperty(true, afterBody = { _, _ ->
        activity?.invalidateOptionsMenu()
    })

    /**
     * Runs in the caller's coroutine context, not inside the mainDispatcher blocks of save.
     */
    abstract suspend fun onSave(): Int
    /**
     * Runs inside mainScope.launch once the user confirms the delete dialog.
     */
    abstract suspend fun onDelete(): Int

    final override fun onDestroyView() {
        // Cleared before teardown, so the flag is true only between onViewCreated and
        // onDestroyView.
        watchModifications.set(false)
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Maps the action_save button to launching save, inflates fabs_entity into the container,
        // and throws if that layout has no action_save view. The button's initial visibility uses
        // the same rule as isModified's callback.
        fabPresenterConcern.setup(
            setOf(FabItemActionMapping(R.id.action_save) { _ -> activityMainScope.launch { save() } }),
            null,
            { inflater, container ->
                // Inflates the save FAB into the container and requires the save button to be present
                val fabs = inflater.inflate(R.layout.fabs_entity, container, false)
                container.addView(fabs)
                if (ViewBindings.findChildViewById<FloatingActionButton>(fabs, R.id.action_save) == null) {
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(fabs.resources.getResourceName(R.id.action_save))
                    )
                }
            },
            isModified || allowSaveUnmodified
        )
    }

    final override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed only when there are unsaved changes, and true stops the default
        // navigation. Saving from the dialog goes back only if the save succeeds.
        if (keyCode == KeyEvent.KEYCODE_BACK && isModified) {
            if (isModified) {
                MaterialAlertDialogBuilder(requireContext())
                    .setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_help)?.apply { tint(requireContext(), R.color.dialogForeground) })
                    .setTitle(R.string.save_question_short)
                    .setMessage(R.string.save_question_long)
                    .setPositiveButton(R.string.save) { _, _ -> activityMainScope.launch { save() } }
                    .setNegativeButton(R.string.discard) { _, _ ->
                        isModified = false
                        interaction.goBack()
                    }
                    .show()
            }
            return true
        }
        return false
    }

    final override fun onPause() {
        super.onPause()
        // Stays null if the root view is not a ScrollView.
        scrollTo = (view as? ScrollView)?.scrollY
    }

    final override fun onResume() {
        super.onResume()
        scrollTo?.let {
            (view as? ScrollView)?.scrollTo(0, it)
        }
        // Consumed once, so a position is reapplied only after a matching onPause.
        scrollTo = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        watchModifications.set(true)
        // Discard is visible for new or modified forms and delete only for existing ones. Discard
        // drops changes and navigates back without saving.
        addMenuProvider(
            R.menu.item,
            mapOf(
                showsWhen(R.id.action_discard) { _ -> isNew || isModified },
                showsWhen(R.id.action_delete) { _ -> !isNew }
            ),
            onMenuItemListeners = mapOf(
                calls(R.id.action_delete) { activityMainScope.launch { delete() } },
                calls(R.id.action_discard) {
                    isModified = false
                    interaction.goBack()
                }
            )
        )
    }

    /**
     * If onValidate returns false, nothing happens and no progress is shown. On success, body runs
     * in place of goBack, or goBack runs when body is null, and exceptions from either are
     * recorded rather than rethrown. Any other result id keeps the form modified and shows that id
     * in a snackbar.
     */
    suspend fun save(body: (() -> Unit)? = null) {
        if (withContext(mainDispatcher) { onValidate() }) {
            withContext(mainDispatcher) { interaction.setProgressVisibility(true) }
            val resourceId = onSave()
            withContext(mainDispatcher) {
                interaction.setProgressVisibility(false)
                if (resourceId == R.string.saved) {
                    Toast.makeText(applicationContext, R.string.saved, Toast.LENGTH_SHORT).show()
                    isModified = false
                    try {
                        body?.invoke() ?: interaction.goBack()
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                } else {
                    snackBarConcern.show(resourceId)
                }
            }
        }
    }

    /**
     * Unlike save, onValidate is called here without switching to mainDispatcher.
     */
    private suspend fun delete() {
        if (onValidate()) {
            withContext(mainDispatcher) {
                MaterialAlertDialogBuilder(requireContext())
                    .setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)?.apply { tint(requireContext(), R.color.dialogForeground) })
                    .setTitle(R.string.delete_question_short)
                    .setMessage(applicationContext.resources.getQuantityString(R.plurals.delete_question_long, 1))
                    .setPositiveButton(R.string.yes) { _, _ ->
                        mainScope.launch {
                            interaction.setProgressVisibility(true)
                            val resourceId = onDelete()
                            if (resourceId == R.string.deleted) {
                                Toast.makeText(applicationContext, R.string.deleted, Toast.LENGTH_SHORT).show()
                                isModified = false
                            } else {
                                snackBarConcern.show(resourceId)
                            }
                            interaction.setProgressVisibility(false)
                            // Navigates back only on success, after the progress indicator is
                            // hidden.
                            if (resourceId == R.string.deleted) {
                                withContext(mainDispatcher) {
                                    interaction.goBack()
                                }
                            }
                        }
                    }
                    .setNegativeButton(R.string.no, null)
                    .show()
            }
        }
    }

    /**
     * Return false to block both save and delete.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    protected open suspend fun onValidate() = true

}
