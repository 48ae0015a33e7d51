package com.fenletix.testing

import android.content.Context
import com.google.firebase.FirebaseApp

/**
 * Starts Firebase for a test's own plain Application, as AnchorAlarmApplication starts it: from the
 * app's manifest (component registrars) and resources (project values).
 */
fun initFirebase(context: Context) {
    // Returns null without starting anything when the resources lack the project values.
    FirebaseApp.initializeApp(context)
}
