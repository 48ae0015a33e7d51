/*
 * Orders priority and creator pairs by ascending priority, ignoring the creator.
 */
package com.fenletix.android.support

import android.app.Activity

class StartupDialogComparator<T> : Comparator<Pair<Int, (Activity) -> Boolean>> {
    override fun compare(o1: Pair<Int, (Activity) -> Boolean>, o2: Pair<Int, (Activity) -> Boolean>): Int {
        return compareValues(o1.first, o2.first)
    }
}
