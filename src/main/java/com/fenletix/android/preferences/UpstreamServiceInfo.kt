package com.fenletix.android.preferences

import java.util.concurrent.CopyOnWriteArrayList

/** What the app's server last said about itself; plugins subscribe to the values they act on. */
object UpstreamServiceInfo {
    /** A value whose subscribers hear each [set]. */
    class Value<T> {
        /**
         * Copy-on-write, so subscribing during a set is allowed. The new subscriber is not called
         * in that round.
         */
        private val subscribers = CopyOnWriteArrayList<(T) -> Unit>()

        /**
         * The value is not kept: a subscriber that comes later never hears it.
         */
        fun set(value: T) = subscribers.forEach { it(value) }

        fun subscribe(subscriber: (T) -> Unit) {
            subscribers.add(subscriber)
        }
    }

    val appVersion = Value<String>()
    val backendVersion = Value<String>()
    val requiresVersion = Value<String>()
    val rateItEnabled = Value<Boolean>()
    val announcementEnabled = Value<Boolean>()
    val announcementTitle = Value<String>()
    val announcementIcon = Value<String>()
    val announcementContent = Value<String>()
    val announcementOneTime = Value<Boolean>()
    val announcementActionId = Value<String>()
    val announcementIsTest = Value<Boolean>()
    val premiumAdditionalInfo = Value<String>()
    val premiumForFree = Value<Boolean>()
}
