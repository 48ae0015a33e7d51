package com.fenletix.android.support

import android.app.Activity

/**
 * A global startup dialogs
 */
object OnStartDialog {
    /**
     * Entries are priority and creator pairs, ordered by StartupDialogComparator; a creator tells
     * whether it showed a dialog.
     */
    @JvmField
    val dialogCreators = ArrayList<Pair<Int, (Activity) -> Boolean>>()

    /** Shows at most one dialog: creators are asked by priority until one shows its dialog. */
    fun showStartupDialog(activity: Activity): Boolean =
        dialogCreators.sortedWith(StartupDialogComparator<Nothing>()).any { (_, creator) -> creator(activity) }
}
