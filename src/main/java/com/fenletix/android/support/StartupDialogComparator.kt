package com.fenletix.android.support

import android.content.Context

class StartupDialogComparator<T> : Comparator<Pair<Int, (Context) -> Unit>> {
    override fun compare(o1: Pair<Int, (Context) -> Unit>, o2: Pair<Int, (Context) -> Unit>): Int {
        // Orders by the Int priority only; the creator is ignored, so equal priorities compare as
        // 0.
        return compareValues(o1.first, o2.first)
    }
}
