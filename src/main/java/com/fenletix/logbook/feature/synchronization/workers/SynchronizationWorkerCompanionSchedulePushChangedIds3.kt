/*
 * Maps an entity class and its ids to the class's simple name with the same ids, or to null when
 * the class has no simple name.
 */
package com.fenletix.logbook.feature.synchronization.workers

import java.util.UUID

import kotlin.reflect.KClass

private object SynchronizationWorkerCompanionSchedulePushChangedIds3 : (Map.Entry<KClass<*>, List<UUID>>) -> Pair<String, List<UUID>>? {
    override fun invoke(entry: Map.Entry<KClass<*>, List<UUID>>) = entry.let { (entityClass, ids) -> entityClass.simpleName?.let { it to ids } }
}
