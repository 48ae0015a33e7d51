package com.fenletix.android.concerns

/**
 * Fragment concern notified through [onSetEditMode] when the edit mode is set
 */
interface EditModeConcern : FragmentConcern {
    /**
     * Called each time edit mode is set.
     */
    fun onSetEditMode()
}
