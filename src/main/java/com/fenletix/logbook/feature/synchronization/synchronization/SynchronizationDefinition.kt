/*
 * Contract for one synchronizable model type: full synchronize from a date, pull with an optional
 * synchronizedBefore date, and push of chosen ids.
 */
package com.fenletix.logbook.feature.synchronization.synchronization

import java.util.ArrayList
import java.util.Date
import java.util.UUID
import kotlin.reflect.KClass

interface SynchronizationDefinition<Entity : Any> {
	suspend fun synchronize(lastSynchronization: Date)
	suspend fun pull(synchronizedBefore: Date?)
	suspend fun push(ids: List<UUID>)

	val model: KClass<Entity>
	val lastSynchronizationTimestamp: Date
}
