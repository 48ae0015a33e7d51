/*
 * Adds a search action to a fragment's options menu and forwards the SearchView's text events to
 * configurable callbacks. Callers set onSearch, or call setup, before the view exists.
 * onViewCreated then applies queryHint, inputType and imeOptions to the SearchView and wires up
 * its listeners.
 */
package com.fenletix.android.concerns

import android.content.Context
import android.view.Menu
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.fenletix.android.interaction.addMenuProvider

@Suppress("unused")
class SearchConcern(val context: Context) : FragmentLifecycleAwareConcern {

    var onSearch: (text: String?, submitted: Boolean) -> Unit = { _, _ -> }
    var onClose: () -> Unit = { onSearch(null, true) }
    var queryHint: String? = null
    var inputType: Int = 0
    var imeOptions: Int = EditorInfo.IME_ACTION_SEARCH

    /**
     * Resets every option to its default and makes closing the search report onSearch(null, true)
     * to the new handler.
     */
    fun setup(onSearch: (text: String?, submitted: Boolean) -> Unit) {
        this.queryHint = null
        this.inputType = 0
        this.imeOptions = EditorInfo.IME_ACTION_SEARCH
        this.onClose = { onSearch(null, true) }
        this.onSearch = onSearch
    }

    override fun onAttach(lifecycleOwner: LifecycleOwner) {
        super<FragmentLifecycleAwareConcern>.onAttach(lifecycleOwner)
    }

    override fun onAttach(fragment: Fragment) {
        super<FragmentLifecycleAwareConcern>.onAttach(fragment)
    }

    override fun onViewCreated(fragment: Fragment) {
        fragment.addMenuProvider(menuId = R.menu.search) { menu: Menu, _ ->
            (menu.findItem(R.id.search).actionView as SearchView).apply {
                // When no hint is set, the search string followed by "..." is shown.
                queryHint = this@SearchConcern.queryHint
                    ?: "${this@SearchConcern.context.getString(R.string.search)}..."
                // A zero in either option keeps the SearchView's own setting, so setting 0 cannot
                // clear it.
                if (this@SearchConcern.imeOptions != 0) {
                    this.imeOptions = this@SearchConcern.imeOptions
                }
                if (this@SearchConcern.inputType != 0) {
                    this.inputType = this@SearchConcern.inputType
                }

                // The listeners read onSearch and onClose when they fire, so reassigning them
                // after the view is created still takes effect. Returning false lets the
                // SearchView run its default submit and close handling.
                this.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        onSearch(query, true)
                        return false
                    }

                    override fun onQueryTextChange(newText: String?): Boolean {
                        onSearch(newText, false)
                        return false
                    }
                })
                this.setOnCloseListener {
                    onClose()
                    false
                }
            }
        }
    }

    override fun onDestroyView(fragment: Fragment) {
    }
}
