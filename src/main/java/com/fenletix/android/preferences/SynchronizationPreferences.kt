package com.fenletix.android.preferences

/** Synchronization settings and state shared by the app and the synchronization feature. */
class SynchronizationPreferences {
    /** Synchronize automatically. */
    object Auto : BooleanPreferences("synchronizationAuto", true)

    /** The Firebase messaging token has reached the server. */
    object FirebaseTokenSynchronized : BooleanPreferences("firebaseTokenSynchronized", false)

    /** A new Firebase messaging token still to be sent, "" when none. */
    object FirebaseTokenUnprocessed : Preferences<String>("firebaseTokenUnprocessed", "")

    /** How the last synchronization went. */
    object State : Preferences<State.Value>("synchronizationState", Value.SUCCESS) {
        /**
         * Stored by name, so a stored name must still match a constant here.
         */
        enum class Value { STARTED, SUCCESS, FAILED }
    }
}
