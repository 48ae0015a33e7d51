package com.fenletix.android.support

import androidx.lifecycle.ViewModel

/**
 * Basic view model to hold logical properties of an activity, fragment or view.
 */
class ParameterViewModel : ViewModel() {
    /**
     * Keys are property names, shared by every delegate attached to the same model.
     */
    val parameters = LinkedHashMap<String, Any?>()
}
