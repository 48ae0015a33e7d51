package com.fenletix.logbook.feature.tiles.model

import com.fenletix.android.services.WorkItem
import java.util.UUID

/** Uploads the generated tiles of the map overlay [uuid] to the app's server. */
data class UploadTilesWorkItem(override val uuid: UUID = UUID(0L, 0L)) : WorkItem
