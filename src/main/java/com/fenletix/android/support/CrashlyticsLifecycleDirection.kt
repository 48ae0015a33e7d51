package com.fenletix.android.support

/**
 * Whether it is [In] or [Out] lifecycle transition
 */
enum class CrashlyticsLifecycleDirection {
    /**
     * Marks the transition into a lifecycle state.
     */
    In,
    Out
}
