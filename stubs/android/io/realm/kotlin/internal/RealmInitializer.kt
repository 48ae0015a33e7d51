// Stand-in for Realm Kotlin's Android start-up initializer (library-base-android), which the JVM library lacks: on the JVM a Realm needs no Android context.
package io.realm.kotlin.internal

import android.content.Context
import androidx.startup.Initializer

class RealmInitializer : Initializer<Context> {
    override fun create(context: Context): Context = context

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
