package com.fenletix.logbook.feature.tiles.model

import com.fenletix.android.services.WorkItem
import java.util.UUID

/** Generates the tiles of the map overlay [uuid] from its image. */
data class GenerateTilesWorkItem(override val uuid: UUID = UUID(0L, 0L)) : WorkItem
