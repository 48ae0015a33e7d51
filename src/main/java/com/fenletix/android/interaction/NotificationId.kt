package com.fenletix.android.interaction

import java.util.concurrent.atomic.AtomicInteger

/** Source of notification ids, so that notifications of different parts do not replace each other */
object NotificationId {
    /**
     * Atomic so that parts posting from different threads never draw the same id.
     */
    val index = AtomicInteger(1)
}
