package com.fenletix.testing

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import org.robolectric.Shadows.shadowOf

/**
 * Starts Firebase with Crashlytics (which the lifecycle logging calls) and the components it needs,
 * found as an app built with Gradle's manifest merger would find them, with data collection off so
 * nothing is sent.
 */
fun initFirebase(context: Context) {
    if (FirebaseApp.getApps(context).isNotEmpty()) return
    val registrars = listOf("com.google.firebase.FirebaseCommonKtxRegistrar", "com.google.firebase.crashlytics.CrashlyticsRegistrar",
        "com.google.firebase.datatransport.TransportRegistrar", "com.google.firebase.installations.FirebaseInstallationsRegistrar",
        "com.google.firebase.sessions.FirebaseSessionsRegistrar")
    shadowOf(context.packageManager).addOrUpdateService(ServiceInfo().apply {
        name = "com.google.firebase.components.ComponentDiscoveryService"
        packageName = context.packageName
        applicationInfo = context.applicationInfo
        metaData = Bundle().apply { registrars.forEach { putString("com.google.firebase.components:$it", "com.google.firebase.components.ComponentRegistrar") } }
    })
    context.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE).edit()
        .putBoolean("firebase_crashlytics_collection_enabled", false).commit()
    FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("test").build())
}
