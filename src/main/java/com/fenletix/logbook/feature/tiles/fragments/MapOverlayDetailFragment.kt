/*
 * Shows a map overlay's image, lets the user tap to place two reference markers on it, and
 * converts each touch into bitmap pixel coordinates. On start, an existing image file for the
 * entity is shown; otherwise a document picker opens, and cancelling it leaves the screen. Touches
 * update lastTouch and selectedPoint first, then the single-tap listener moves marker A or B
 * according to mode. Clicking a marker opens a coordinates dialog whose result goes to
 * MarkerClickHandler. Deleting removes the image, the tiles and the image's sibling files before
 * the entity, and saving writes the entity to Realm.
 */
package com.fenletix.logbook.feature.tiles.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.interaction.addMenuProvider
import com.fenletix.android.interaction.showsWhen
import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.support.lifecycleProperty
import com.fenletix.logbook.feature.help.HelpConcern
import com.fenletix.logbook.feature.nmea.dialogs.CoordinatesDialog
import com.fenletix.logbook.feature.tiles.R
import com.fenletix.logbook.feature.tiles.databinding.FragmentMapOverlayDetailBinding
import com.fenletix.logbook.feature.tiles.showcase
import com.fenletix.logbook.feature.tiles.realm.MapOverlay
import com.fenletix.logbook.feature.tiles.realm.imageFile
import com.fenletix.logbook.feature.tiles.realm.tilesFile
import dagger.hilt.android.AndroidEntryPoint
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase
import java.io.File
import java.io.FileFilter
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class MapOverlayDetailFragment :
    Hilt_MapOverlayDetailFragment<MapOverlay, FragmentMapOverlayDetailBinding>(R.string.map_new, MapOverlay(), MapOverlayDetailBindingInflater) {

    companion object {
        internal val LOG_TAG = MapOverlayDetailFragment::class.simpleName
    }

    @Inject
    internal lateinit var helpConcern: HelpConcern

    /**
     * Bitmap pixel coordinates of the latest touch, recomputed by updateSelectedPoint on every
     * touch event.
     */
    internal var selectedPoint by lifecycleProperty<Point?>()
    internal var pointA by lifecycleProperty<Point?>()
    internal var locationA by lifecycleProperty<LatLng?>()
    internal var mode by lifecycleProperty(0)
    /**
     * View coordinates of the latest touch, used to centre the marker a tap places.
     */
    internal var lastTouch by lifecycleProperty<Pair<Float, Float>>(Pair(0F, 0F))
    private var lastPoint by lifecycleProperty<Pair<Float, Float>>(Pair(0F, 0F))
    /**
     * Divisors in updateSelectedPoint, so both must hold the shown image's pixel size before any
     * touch is mapped.
     */
    internal var bitmapWidth by lifecycleProperty(0)
    internal var bitmapHeight by lifecycleProperty(0)

    /** 1 while the first reference point is placed, 2 the second, 3 when both are */
    @JvmName("applyMode")
    internal fun setMode(mode: Int) {
        // The JVM name differs because the property mode already has a setter setMode(int), which
        // this function would otherwise clash with.
        this.mode = mode
    }

    override fun onAttach(context: Context) {
        // Hilt injects helpConcern during the base class's onAttach, so it can only be used after
        // this call.
        super.onAttach(context)
        // Help stays available while the lifecycle is not stopped (CREATED).
        helpConcern.condition = { it != Lifecycle.State.CREATED }
        // Makes the menu re-read the help condition that was just replaced.
        helpConcern.interaction.activity.invalidateOptionsMenu()
        helpConcern.content = this::showcase
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState)
            ?.apply {
                // Each new view starts at 0; taps still move marker A until mode goes above 1.
                mode = 0

                binding?.also { viewBinding ->
                    val imageMarkerA = viewBinding.imageMarkerA.also {
                        it.visibility = View.INVISIBLE
                        // Both markers share one listener that opens the coordinates dialog.
                        it.setOnClickListener(markerClickListener)
                    }

                    val imageMarkerB = viewBinding.imageMarkerB.also {
                        it.visibility = View.INVISIBLE
                        it.setOnClickListener(markerClickListener)
                    }

                    viewBinding.image.apply {
                        displayType = ImageViewTouchBase.DisplayType.FIT_IF_BIGGER
                        // Places the marker of the current selection step at the tapped position
                        setSingleTapListener {
                            val marker = if (mode <= 1) imageMarkerA else imageMarkerB
                            // Centres the marker on the touch, e.g. a 40 px wide marker tapped at
                            // x 200 gets x 180.
                            marker.x = lastTouch.first - marker.width / 2f
                            marker.y = lastTouch.second - marker.height / 2f
                            marker.visibility = View.VISIBLE
                        }
                        setOnTouchListener { _, event ->
                            lastTouch = event.x to event.y
                            lastPoint = lastTouch
                            updateSelectedPoint()
                            // Returning false lets the image view still handle zoom, pan and taps,
                            // so the single-tap listener runs after this update.
                            false
                        }
                    }
                }
            }

    override suspend fun onDelete(): Int {
        return withContext(ioDispatcher) {
            // A missing file or null path counts as success; only a file that exists and fails to
            // delete is an error.
            val imageError = entity.imageFile(applicationContext)?.run { exists() && !delete() } ?: false
            val tilesError = entity.tilesFile(applicationContext)?.run { exists() && !delete() } ?: false
            // Deletes every file beside the image whose name starts with the image's base name;
            // any failure makes this true, and an empty listing yields false.
            val fileListError = entity.imageFile(applicationContext)?.run {
                parentFile?.listFiles(FileFilter { file ->
                    entity.imageFile(applicationContext)?.nameWithoutExtension
                        ?.let { file.name.startsWith(it) } ?: false
                })
                    ?.map { !it.exists() || it.delete() }
                    ?.takeIf { it.isNotEmpty() }
                    ?.reduce { acc, item -> acc && item }
                    ?.not()
            } ?: false
            // On a file error the entity is kept and the error message returned.
            if (imageError || tilesError || fileListError) R.string.error_unexpected
            else super.onDelete()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so without an image the picker opens again each time the screen
        // returns.
        entity.imageFile(applicationContext)?.takeIf { it.exists() }?.also { file ->
            mainScope.launch { setImage(file) }
        } ?: try { importImage.launch(arrayOf("image/*")) } catch (e: ActivityNotFoundException) {
            snackBarConcern.show(R.string.error_unexpected)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addMenuProvider(visibilityMap = mapOf(R.id.action_save showsWhen false))
    }

    // Maps the last touch position from view coordinates to bitmap pixel coordinates
    internal fun updateSelectedPoint() {
        binding?.image?.also {
            val rect = RectF()
            // Mapping an empty rect at the origin gives the image's current top-left offset on
            // screen.
            it.imageViewMatrix.mapRect(rect)
            val wb = it.width.toFloat() / it.height
            val ib = bitmapWidth.toFloat() / bitmapHeight
            // Image size at scale 1 when fitted to the view: the width fills if the view is
            // relatively narrower, the height otherwise.
            val (iw, ih) = when {
                wb < ib -> Pair(it.width.toFloat(), bitmapHeight * it.width.toFloat() / bitmapWidth)
                wb > ib -> Pair(bitmapWidth * it.height.toFloat() / bitmapHeight, it.height.toFloat())
                else -> Pair(it.width.toFloat(), it.height.toFloat())
            }
            val sw = iw * it.scale
            val sh = ih * it.scale
            val (dxo, dyo) = lastPoint.first - rect.left to lastPoint.second - rect.top
            // Example: view 1000x2000, bitmap 4000x3000 gives 1000x750; at scale 2 that is
            // 2000x1500, so a touch 800, 600 from the image's corner maps to 1600, 1200.
            val (dx2, dy2) = (bitmapWidth / sw * dxo) to bitmapHeight / sh * dyo
            selectedPoint = Point(dx2.toInt(), dy2.toInt())
        }
    }

    /**
     * Registered as a field initializer, so it exists before the fragment is created, as the
     * result API requires; a null uri means the picker was cancelled.
     */
    private val importImage = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri == null) { interaction.goBack() } else { mainScope.launch { importImage(uri) } }
    }

    private val markerClickListener: (View) -> Unit = {
        if (isAdded) {
            CoordinatesDialog()
                .apply {
                    // The confirmed location of marker A is the first reference point, that of
                    // marker B the second, which places the overlay.
                    onFinish = MarkerClickHandler(this@MapOverlayDetailFragment)
                }
                .show(parentFragmentManager, null)
        }
    }

    /** Shows the image (its size kept for the point mapping), then the first point is placed */
    internal suspend fun setImage(image: File) {
        // Runs on the main dispatcher because it changes views, and mode 1 is set only after the
        // image is applied.
        withContext(mainDispatcher) {
            applyImage(image)
            setMode(1)
        }
    }

    override suspend fun onSave(): Int = withContext(ioDispatcher) {
        // createOrUpdate inserts a new entity or overwrites the stored one inside one write
        // transaction.
        persistenceHelper.realm.write { createOrUpdate(entity) }
        R.string.saved
    }
}
