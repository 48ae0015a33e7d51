package com.fenletix.logbook.feature.tiles.fragments

import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.android.persistence.toUUID
import com.fenletix.android.services.ItemProcessingWorker
import com.fenletix.android.sensors.data.LatLngBounds
import com.fenletix.logbook.feature.tiles.model.GenerateTilesWorkItem
import com.fenletix.logbook.feature.tiles.model.UploadTilesWorkItem
import com.fenletix.logbook.feature.tiles.realm.MapOverlay

internal suspend fun MapOverlayDetailFragment.setBoundsEntity(bounds: LatLngBounds): MapOverlay {
    entity.apply {
        this.south = bounds.southwest.latitude
        this.west = bounds.southwest.longitude
        this.north = bounds.northeast.latitude
        this.east = bounds.northeast.longitude
    }
    // Fields are set before the write, and the returned object is whatever createOrUpdate yields;
    // the overlay's tiles are then generated from the image and uploaded.
    return persistenceHelper.realm.write { createOrUpdate(entity) }.also { overlay ->
        overlay.id?.toUUID()?.let {
            ItemProcessingWorker.enqueue(applicationContext, GenerateTilesWorkItem(it))
            ItemProcessingWorker.enqueue(applicationContext, UploadTilesWorkItem(it))
        }
    }
}
