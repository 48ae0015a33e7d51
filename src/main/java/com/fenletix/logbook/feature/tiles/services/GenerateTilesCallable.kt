/*
 * Turns a stored map overlay, which is an image plus its geographic edges, into 256-pixel PNG
 * tiles saved in an MBTiles file. doWork runs on the IO dispatcher and loads the overlay by uuid.
 * It builds bounds only when all four edges and the image file exist, then opens the destination
 * MBTiles. It clears old tiles when the stored generator is 0, writes metadata, and finally calls
 * generateTiles. generateTiles walks the registry zoom levels where zoom % 2 != 1 twice: first it
 * counts tiles for the progress total, then it decodes, scales and stores each tile, checking for
 * cancellation once per tile.
 */
package com.fenletix.logbook.feature.tiles.services

import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.os.Build

import org.mapsforge.core.util.MercatorProjection
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.interaction.NotificationId
import com.fenletix.android.map.MapRegistry
import com.fenletix.android.mbtiles.MBTiles
import com.fenletix.android.mbtiles.model.MetadataBounds
import com.fenletix.android.mbtiles.model.MetadataEntry
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.injection.persistenceInjector
import com.fenletix.android.persistence.toRealmUUID
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.sensors.data.LatLngBounds
import com.fenletix.android.services.WorkItemCallable
import com.fenletix.android.support.letOrNull
import com.fenletix.logbook.feature.tiles.R
import com.fenletix.logbook.feature.tiles.model.RectTile
import com.fenletix.logbook.feature.tiles.realm.MapOverlay
import com.fenletix.logbook.feature.tiles.realm.imageFile
import com.fenletix.logbook.feature.tiles.realm.tilesFile

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID

import kotlin.coroutines.coroutineContext
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.roundToLong

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Constructor arguments go straight to WorkItemCallable, and the failure notification id comes
 * from the companion, so every instance shares one id.
 */
class GenerateTilesCallable(context: Context,
                            private val ioDispatcher: CoroutineDispatcher,
                            uuid: UUID,
                            onProgress: suspend (UUID, Long, Long, Boolean, String, String?, Int) -> Unit,
                            onFailed: MapServerDownloadFailed)
    : WorkItemCallable(context = context,
                       uuid = uuid,
                       notificationTitleId = R.string.tiles_generator_title,
                       notificationActionId = R.id.action_show_map_overlay_list,
                       notificationFailedId = NOTIFICATION_FAILED_ID,
                       isIEC = false,
                       onProgress = onProgress,
                       onFailed = onFailed
) {

    /** Persistence helper to get details regarding the file */
    private val persistenceHelper: PersistenceHelper = context.persistenceInjector().persistenceHelper()

    /**
     * No analytics parameters are attached to this work item.
     */
    override val firebaseAnalyticsParams: Map<String, Any> = emptyMap()

    /**
     * Needs bounds whose northeast lies strictly north and east of southwest, because the
     * per-degree pixel densities below divide by those spans.
     */
    private suspend fun generateTiles(tiles: MBTiles,
                                      file: File,
                                      bounds: LatLngBounds) {
        /** Bitmap options to get dimensions */
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels; those sizes map degrees to image pixels below.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, options)

        /** Bitmap region decoder to extract tiles parts */
        val decoder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // API 31 and later use the overload without the shareable flag, and older releases
            // pass false to the deprecated one.
            BitmapRegionDecoder.newInstance(file.absolutePath)
        } else {
            @Suppress("DEPRECATION")
            BitmapRegionDecoder.newInstance(file.absolutePath, false)
        }!!

        // The first pass only counts tiles, so the total is known before any tile is produced and
        // the progress bar has a fixed maximum.
        var maxProgress = 0L
        MapRegistry.zoomRange.forEach { zoom ->
            if (zoom % 2 != 1) {
                zoom.toByte().let { zoom2 ->
                    val xMin = MercatorProjection.longitudeToTileX(bounds.southwest.longitude, zoom2)
                    val xMax = MercatorProjection.longitudeToTileX(bounds.northeast.longitude, zoom2)

                    // Tile Y grows southwards, so the north edge gives the smallest Y and the
                    // south edge the largest.
                    val yMin = MercatorProjection.latitudeToTileY(bounds.northeast.latitude, zoom2)
                    val yMax = MercatorProjection.latitudeToTileY(bounds.southwest.latitude, zoom2)

                    val dx = xMax - xMin
                    val dy = yMax - yMin
                    // Inverted ranges contribute nothing. For example, xMin 10, xMax 12 and yMin =
                    // yMax = 5 add (0+1)*(2+1) = 3 tiles.
                    if (dx >= 0 && dy >= 0) {
                        maxProgress += ((dy + 1) * (dx + 1)).toLong()
                    }
                }
            }
        }

        onProgress(0L, maxProgress, null, null)

        var progress: Long = 0L
        // This pass uses the same ranges as the count. A reversed range like 12..10 is empty, so
        // the number of iterations matches maxProgress.
        MapRegistry.zoomRange.forEach { zoom ->
            if (zoom % 2 != 1) {
                zoom.toByte().let { zoom2 ->
                    val xMin = MercatorProjection.longitudeToTileX(bounds.southwest.longitude, zoom2)
                    val xMax = MercatorProjection.longitudeToTileX(bounds.northeast.longitude, zoom2)

                    val yMin = MercatorProjection.latitudeToTileY(bounds.northeast.latitude, zoom2)
                    val yMax = MercatorProjection.latitudeToTileY(bounds.southwest.latitude, zoom2)

                    (xMin..xMax).forEach { x ->
                        (yMin..yMax).forEach { y ->
                            coroutineContext.ensureActive()
                            val xy = Point(x, y)

                            /** Dots per longitude unit */
                            val iw = options.outWidth / (bounds.northeast.longitude - bounds.southwest.longitude)

                            /** Dots per latitude unit */
                            val ih = options.outHeight / (bounds.northeast.latitude - bounds.southwest.latitude)

                            // The formulas below treat pixelX and pixelY as the tile's top-left
                            // position in world pixels.
                            val rectTile = RectTile(xy.x, xy.y, zoom.toByte())
                            val pixelX = rectTile.pixelX.toDouble()
                            val pixelY = rectTile.pixelY.toDouble()
                            // The world is 256 << zoom pixels wide, for example 4096 at zoom 4.
                            val worldSizePx = 256.toLong() shl zoom

                            // The world pixel becomes a longitude ((px/world - 0.5) * 360), is
                            // offset from the west edge, and is scaled by pixels per degree. For
                            // example, at zoom 4 px 2048 gives 0°; with west at -5° and 200 px/°,
                            // left = 1000. right uses the tile's last pixel, px + 255.
                            val left = (((pixelX / worldSizePx - 0.5) * 360.0 - bounds.southwest.longitude) * iw).roundToLong().toInt()
                            val right = ((((pixelX + 256.0 - 1.0) / worldSizePx - 0.5) * 360.0 - bounds.southwest.longitude) * iw).roundToLong().toInt()
                            // The inverse Web Mercator formula gives the latitude. (north -
                            // latitude) * ih then yields the image row counted from the top, and
                            // bottom uses the tile's last row.
                            val top = (-(90.0 - atan(exp(-(0.5 - (pixelY / worldSizePx)) * Math.PI * 2.0)) * 360.0 / Math.PI - bounds.northeast.latitude) * ih).roundToLong().toInt()
                            val bottom = (-(90.0 - atan(exp(-(0.5 - ((pixelY + 256.0 - 1.0) / worldSizePx)) * Math.PI * 2.0)) * 360.0 / Math.PI - bounds.northeast.latitude) * ih).roundToLong().toInt()
                            val tileRect = Rect()
                            // The source rectangle is clamped to the image, while left, right, top
                            // and bottom stay unclamped so the tile's full footprint and offsets
                            // can be computed.
                            tileRect.left = if (left < 0) 0 else left
                            tileRect.right = if (right > options.outWidth) options.outWidth - 1 else right
                            tileRect.top = if (top < 0) 0 else top
                            tileRect.bottom = if (bottom > options.outHeight) options.outHeight - 1 else bottom

                            // These sizes use the unclamped edges, so they measure the whole tile
                            // in image pixels even when it hangs past the image.
                            val tileWidth = right - left
                            val tileHeight = bottom - top
                            var inSampleSize = 1
                            // Doubles the sample size while both half-sizes still exceed 256 after
                            // dividing. For a 2000x2000 footprint the halves are 1000: 1000 > 256
                            // gives 2, 500 > 256 gives 4, and 250 stops, so the sample size is 4.
                            if (!(tileHeight <= 256 && tileWidth <= 256)) {
                                val halfHeight = tileHeight shr 1
                                val halfWidth = tileWidth shr 1
                                while (halfHeight / inSampleSize > 256 && halfWidth / inSampleSize > 256) {
                                    inSampleSize = inSampleSize shl 1
                                }
                            }

                            /** Bitmap options to get dimensions */
                            val rectOptions = BitmapFactory.Options()
                            // The decoder receives twice the computed value, for example 8 when
                            // the loop ends at 4.
                            rectOptions.inSampleSize = inSampleSize shl 1
                            rectOptions.inJustDecodeBounds = true
                            BitmapFactory.decodeFile(file.absolutePath, rectOptions)
                            // A tile is skipped but still counted when decoding or scaling rejects
                            // its rectangle or sizes with IllegalArgumentException, or when saving
                            // it raises SQLiteConstraintException.
                            try {
                                /** Decoded region of the source image */
                                val image = decoder.decodeRegion(tileRect, rectOptions)
                                // The clamped width is mapped into the 256-pixel frame. For
                                // example, 500 visible pixels of a 1000-pixel footprint give 128.
                                val imageWidth = (tileRect.right - tileRect.left) * 256 / tileWidth
                                val imageHeight = (tileRect.bottom - tileRect.top) * 256 / tileHeight
                                // A zero-sized visible part leaves nothing to draw, so no tile is
                                // saved.
                                if (imageWidth != 0 && imageHeight != 0) {
                                    /** Scaled image for tiles */
                                    val scaledImage = Bitmap.createScaledBitmap(image, imageWidth, imageHeight, false)

                                    /** New Bitmap for the tile */
                                    val output = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)
                                    // When the footprint starts before the image edge, the image
                                    // is drawn shifted by the missing part in tile pixels. For
                                    // example, left -250 with tileWidth 1000 gives an offset of
                                    // 64.
                                    val offsetX = if (left < 0) (-left * 256).toFloat() / tileWidth else 0.0f
                                    val offsetY = if (top < 0) (-top * 256).toFloat() / tileHeight else 0.0f
                                    val canvas = Canvas(output)
                                    canvas.drawBitmap(scaledImage, offsetX, offsetY, Paint())
                                    // PNG is lossless, so the quality argument does not change the
                                    // output. The encoded bytes are stored under zoom, x and y.
                                    ByteArrayOutputStream().use { bos ->
                                        output.compress(Bitmap.CompressFormat.PNG, 100, bos)
                                        bos.toByteArray()
                                    }.apply {
                                        tiles.saveTile(zoom, x, y, this)
                                    }
                                }
                            } catch (_: SQLiteConstraintException) {
                            } catch (_: IllegalArgumentException) {
                            }
                            // Skipped tiles are counted too, so progress reaches maxProgress.
                            progress++
                            // Report progress every 37 tiles
                            if (progress % 37 == 0L) {
                                onProgress(progress, maxProgress, null, null)
                            }
                        }
                    }

                }
                // Progress is reported once more after each zoom level, so counts that are not a
                // multiple of 37 are still shown.
                onProgress(progress, maxProgress, null, null)
            }
        }
    }

    /**
     * The version becomes the stored "version" plus one, and a missing or non-numeric value gives
     * 1. A failure to write the metadata is recorded to Crashlytics and not rethrown, so tile
     * generation still proceeds.
     */
    private fun setMetadata(tiles: MBTiles,
                            overlay: MapOverlay,
                            bounds: LatLngBounds) {
        /** Metadata entry */
        val metadata = MetadataEntry(name = overlay.name + " tiles",
                                     tileSetType = MetadataEntry.TileSetType.BASE_LAYER,
                                     version = (tiles.metadata.keyValuePairs["version"]?.toIntOrNull() ?: 0) + 1,
                                     description = "Tiles for ${overlay.name} (${overlay.id})",
                                     format = MetadataEntry.TileMimeType.PNG,
                                     bounds = MetadataBounds(left = bounds.southwest.longitude,
                                                             bottom = bounds.southwest.latitude,
                                                             right = bounds.northeast.longitude,
                                                             top = bounds.northeast.latitude),
                                     attribution = "See https://logbook-app.example",
                                     generator = 2,
        )

        try {
            tiles.metadata = metadata
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * The initial report with zero progress and zero maximum comes before the database lookup.
     */
    override suspend fun doWork() = withContext(ioDispatcher) {
        onProgress(0L, 0L, null, null)

        /** Overlay from database */
        val overlay = persistenceHelper.realm.query(MapOverlay::class, "id == $0", uuid.toRealmUUID()).first().find()
        val context = context
        // The all-null Triple covers a missing overlay or id, any missing edge, or a missing image
        // file. Any of these cases makes doWork finish without output.
        val (foundOverlay, file, bounds) = overlay?.takeIf { it.id != null }
            ?.let { o ->
                /** Southwest latitude/longitude point */
                val southWest = o.south?.let { s -> o.west?.let { w -> LatLng(s.toDouble(), w.toDouble()) } }

                /** Bounds of the overlay */
                val overlayBounds = southWest?.let { sw ->
                    o.north?.let { n -> o.east?.let { e -> LatLngBounds(sw, LatLng(n.toDouble(), e.toDouble())) } }
                }

                /** File with the image to process */
                val imageFile = overlayBounds?.let { o.imageFile(context) }

                if (imageFile != null) Triple(o, imageFile, overlayBounds) else null
            } ?: Triple<MapOverlay?, File?, LatLngBounds?>(null, null, null)
        // Cancellation is checked before the destination file is opened.
        ensureActive()
        if (foundOverlay != null && file != null && bounds != null) {
            /** Destination MBTiles file */
            val destinationFile = foundOverlay.tilesFile(context)
            if (destinationFile != null) {
                /** MBTiles for the composed image */
                val mbTiles = destinationFile.letOrNull { MBTiles(it) }
                // use closes the MBTiles even when generation throws or is cancelled.
                mbTiles?.use { tiles ->
                    if (tiles.metadata.generator == 0) {
                        /** Delete all old tiles */
                        tiles.clear()
                    }
                    // Metadata is written before the tiles, so bounds and version are present even
                    // if generation stops partway.
                    setMetadata(tiles, foundOverlay, bounds)
                    generateTiles(tiles, file, bounds)
                }
            }
        }
    }

    companion object {
        private val TAG = GenerateTilesCallable::class.simpleName

        /** Id of notification showed when item fails */
        val NOTIFICATION_FAILED_ID: Int = NotificationId.index.getAndIncrement()
    }
}
