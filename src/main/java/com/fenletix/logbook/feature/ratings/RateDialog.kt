/*
 * Shared lists of review-prompt gating checks and pre-show callbacks, each receiving a context and
 * persistence helper.
 */
package com.fenletix.logbook.feature.ratings

import android.content.Context
import com.fenletix.android.persistence.PersistenceHelper

object RateDialog {
    val conditions = ArrayList<(Context, PersistenceHelper) -> Boolean>()
    val updates = ArrayList<(Context, PersistenceHelper) -> Unit>()
}
