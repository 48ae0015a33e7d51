package com.fenletix.android.support

import android.content.Context

/**
 * A global startup dialogs
 */
object OnStartDialog {
    /**
     * Entries are priority and creator pairs, ordered by StartupDialogComparator.
     */
    @JvmField
    val dialogCreators = ArrayList<Pair<Int, (Context) -> Unit>>()
}
