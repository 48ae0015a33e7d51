package com.fenletix.logbook.feature.tiles

import android.app.Application
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.RealmPlugin
import com.fenletix.android.persistence.injection.ApplicationInjector
import com.fenletix.android.support.api.Plugin
import com.fenletix.logbook.feature.tiles.realm.ApiKey
import com.fenletix.logbook.feature.tiles.realm.MapFile
import com.fenletix.logbook.feature.tiles.realm.MapOverlay
import com.fenletix.logbook.feature.tiles.realm.MapServer
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass

/** The tiles' Realm classes, as TilesPlugin lists them. */
object TilesSchemaPlugin : Plugin, RealmPlugin {
	/**
	 * The schema holds four classes: ApiKey, MapFile, MapOverlay and MapServer.
	 */
	override val schema: Set<KClass<out TypedRealmObject>> = setOf(ApiKey::class, MapFile::class, MapOverlay::class, MapServer::class)
	override suspend fun cleanup() {}
}

/**
 * Application for tests of the tiles' work: its component hands out one PersistenceHelper over the
 * tiles' classes (the app's own component comes with the start).
 */
class TilesTestApplication : Application(), GeneratedComponentManager<Any> {
	private val component by lazy {
		// Registration must come before the PersistenceHelper is built, or its realm lacks these
		// classes.
		TilesSchemaPlugin.register()
		val helper = PersistenceHelper(this)
		// Only the persistence injector is offered, so code asking for the network injector finds
		// none here.
		object : GeneratedComponent, ApplicationInjector {
			override fun persistenceHelper() = helper
		}
	}

	override fun generatedComponent(): Any = component
}
