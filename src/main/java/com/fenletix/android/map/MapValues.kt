package com.fenletix.android.map

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/** Values of the map screen that its parts observe while it runs */
object MapValues {
    /** Whether the boat's position is drawn on the map */
    object PositionMarkerEnabled {
        /**
         * BehaviorSubject keeps the latest value for late subscribers; the marker is shown until
         * set otherwise.
         */
        private val subject = BehaviorSubject.createDefault(true)

        infix fun set(value: Boolean) = subject.onNext(value)

        /** [onChange] gets the current value at once, then every change */
        fun subscribe(onChange: (Boolean) -> Unit): Disposable = subject.subscribe(onChange)
    }
}
