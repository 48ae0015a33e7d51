/*
 * Turns a name and its ids into the name paired with the ids joined by ";", so two ids give
 * "id1;id2".
 */
package com.fenletix.logbook.feature.synchronization.workers

import java.util.UUID

private object SynchronizationWorkerCompanionSchedulePushChangedIds4 : (Pair<String, List<UUID>>) -> Pair<String, String> {
    override fun invoke(pair: Pair<String, List<UUID>>) = pair.let { (entityName, ids) -> entityName to ids.joinToString(";") { it.toString() } }
}
