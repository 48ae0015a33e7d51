package com.fenletix.logbook.feature.synchronization

import android.content.Context

import com.fenletix.logbook.feature.synchronization.synchronization.SynchronizationDefinition

import io.realm.kotlin.Realm

import kotlin.reflect.KClass

/**
 * Pairs a factory for a synchronization definition with its dependencies and an optional cleanup
 * step. The factory is called per use, so each caller gets its own definition instance.
 */
data class SynchronizationRegistration(
		/**
		 * Getter for creating new instance of the synchronization
		 */
		val definitionGetter: (context: Context, progressCallback: suspend (type: String, current: Int, total: Int) -> Unit) -> SynchronizationDefinition<*>,
		/**
		 * Other synchronizations this one depends on
		 */
		val dependencies: List<KClass<*>>? = null,
		/**
		 * The cleanup code
		 */
		val cleanup: (suspend (database: Realm, progressCallback: ((type: String, current: Int, total: Int) -> Unit)?) -> Unit)? = null)
