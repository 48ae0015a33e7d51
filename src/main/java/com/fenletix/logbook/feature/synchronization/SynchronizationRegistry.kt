/*
 * Collects synchronization factories in one process-wide list. Each call appends a registration
 * holding the factory and its optional dependency classes, with no cleanup and no duplicate check.
 */
package com.fenletix.logbook.feature.synchronization

import android.content.Context

import com.fenletix.logbook.feature.synchronization.synchronization.SynchronizationDefinition

import kotlin.reflect.KClass

object SynchronizationRegistry {
	internal val synchronizations: MutableList<SynchronizationRegistration> = mutableListOf()

	fun registerSynchronization(factory: (context: Context, progressCallback: suspend (type: String, current: Int, total: Int) -> Unit) -> SynchronizationDefinition<*>,
	                            require: List<KClass<*>>? = null) {
		synchronizations.add(SynchronizationRegistration(definitionGetter = factory, dependencies = require))
	}
}
