/*
 * Shows a full-screen preview from the legacy android.hardware.Camera API and can scan QR or Data
 * Matrix codes, show the current position and compass bearing, or hand a bearing back to the
 * previous screen. The surface callbacks drive the camera: surfaceCreated opens it, surfaceChanged
 * starts the preview and surfaceDestroyed releases it. In scanner mode, each preview frame is
 * posted to a background handler thread, converted to JPEG and passed to the barcode detector. The
 * first URL code found goes to successCallback on the main handler. The processing and detected
 * atomic flags are shared between the preview callback and that thread, and the sensor listeners
 * are registered in onResume and removed in onPause.
 */
package com.fenletix.logbook.feature.camera

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.hardware.Sensor
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.sensors.NmeaService
import com.fenletix.android.sensors.api.Heading
import com.fenletix.android.sensors.api.LocationListener
import com.fenletix.android.sensors.api.OrientationListener
import com.fenletix.android.sensors.api.Reference
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.sensors.data.format
import com.fenletix.android.sensors.sensors.OrientationSensor
import com.fenletix.android.support.Decoration
import com.fenletix.android.support.lifecycleProperty
import com.fenletix.android.units.formatDegrees
import com.fenletix.logbook.feature.camera.databinding.FragmentCameraBinding
import dagger.hilt.android.AndroidEntryPoint
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.withContext

/**
 * The fragment is its own surface, preview, autofocus, location and orientation listener, so these
 * callbacks all run against the fields below.
 */
@AndroidEntryPoint
class CameraFragment : Hilt_CameraFragment<FragmentCameraBinding>(
    R.string.app_name), SurfaceHolder.Callback, Camera.PreviewCallback, Camera.AutoFocusCallback, LocationListener,
    OrientationListener {

    companion object {
        /**
         * Used as the key into Interaction.fragmentResults; a null name falls back to an empty
         * key.
         */
        private val className = CameraFragment::class.simpleName
    }

    /**
     * A SurfaceHolder callback added after the surface already exists gets no surfaceCreated, so
     * on grant the camera is opened and the preview started directly here. On denial the error is
     * shown and the screen is left.
     */
    private val requestCameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { success ->
            if (success) {
                binding?.surface?.holder?.addCallback(this)
                @Suppress("DEPRECATION")
                binding?.surface?.holder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS) //ignored

                camera = Camera.open(cameraId)
                val display = activity?.windowManager?.defaultDisplay
                if (display != null)
                    camera?.let { it.setCameraDisplayOrientation(display, cameraId) }

                camera?.setPreviewDisplay(binding?.surface?.holder)
                camera?.setPreviewCallback(this)
                camera?.startPreview()
                camera?.autoFocus(this)
            } else {
                snackBarConcern.show(R.string.error_unexpected)
                interaction.goBack()
            }
        }

    @Inject protected lateinit var orientationSensor: OrientationSensor
    @Inject protected lateinit var nmeaService: NmeaService
    @Inject protected lateinit var mainHandler: Handler
    /**
     * Holds an open camera from surfaceCreated or a permission grant until surfaceDestroyed
     * releases it; while it is null, every camera?. call does nothing.
     */
    private var camera: Camera? = null
    /**
     * Tells surfaceChanged to stop an existing preview before attaching the resized surface.
     */
    private var previewRunning = false
    /**
     * Built only in scanner mode; whether it exists decides if frames are decoded and if autofocus
     * keeps repeating.
     */
    private var detector: BarcodeDetector? = null
    /**
     * A getter, so getCameraId() is called again on each read.
     */
    private val cameraId get() = getCameraId()
    var isBarcodeScanner: Boolean by lifecycleProperty(false)
    private var withCoordinates: Boolean by lifecycleProperty(false)
    private var withData: Boolean by lifecycleProperty(false)
    var withCompass: Boolean by lifecycleProperty(false)
    private var withVerticalLine: Boolean by lifecycleProperty(false)
    var isBearingRequest: Boolean by lifecycleProperty(false)
    private var takeButtonIconId: Int by lifecycleProperty(R.drawable.ic_camera_alt)
    /**
     * Allows at most one frame in flight on the handler thread; frames that arrive meanwhile are
     * dropped, not queued.
     */
    private val processing = AtomicBoolean(false)
    /**
     * Set once a URL code has been delivered and never reset here, so one instance reports at most
     * one code.
     */
    private val detected = AtomicBoolean(false)
    private var cameraHandlerThread: HandlerThread? = null
    private var cameraHandler: Handler? = null
    /**
     * The latest azimuth from the orientation sensor, returned when the take button is pressed in
     * bearing mode.
     */
    private var lastBearing: Double? by lifecycleProperty(null)
    var successCallback: ((String) -> Unit)? by lifecycleProperty(null)

    /**
     * isBarcodeScanner must be set before this runs, because the detector is built only here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isBarcodeScanner) {
            context?.let {
                detector = BarcodeDetector.Builder(it)
                    .setBarcodeFormats(Barcode.QR_CODE or Barcode.DATA_MATRIX)
                    .build()
            }
        }
        // Conversion and detection run on this thread so the preview callback is not held up;
        // onDestroy quits it.
        cameraHandlerThread = HandlerThread("CameraHandlerThread", Process.THREAD_PRIORITY_DEFAULT).apply { start() }
        cameraHandler = cameraHandlerThread?.looper?.let { Handler(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Hides the action bar and goes full screen; onDestroyView undoes each of these settings.
        if (view != null) {
            (activity as? AppCompatActivity)?.supportActionBar?.hide()
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                .or(View.SYSTEM_UI_FLAG_FULLSCREEN)
            val hasCameraPermission = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED
            binding?.apply {
                verticalDivider.visibility = if (withVerticalLine) View.VISIBLE else View.GONE

                buttonTake.setImageDrawable(ContextCompat.getDrawable(view.context, takeButtonIconId))
                // In bearing mode the button stays disabled until onOrientationChanged delivers a
                // first azimuth.
                buttonTake.isEnabled = !isBearingRequest
                buttonTake.setOnClickListener {
                    if (isBearingRequest) {
                        // With no bearing yet a tap does nothing; otherwise "bearing" is written
                        // into the bundle kept under this class's name before going back.
                        lastBearing?.let { lastBearing ->
                            val bundle = Interaction.fragmentResults[className ?: ""] as Bundle?
                            bundle?.putDouble("bearing", lastBearing)
                            interaction.goBack()
                        }
                    }
                }

                focus.visibility = if (isBarcodeScanner) View.VISIBLE else View.GONE
                buttonTake.visibility = if (isBarcodeScanner) View.GONE else View.VISIBLE
                surface.setOnClickListener { camera?.autoFocus(this@CameraFragment) }
                // Without permission, the callback is registered by requestCameraPermission once
                // access is granted.
                if (hasCameraPermission) {
                    surface.holder.addCallback(this@CameraFragment)
                    @Suppress("DEPRECATION")
                    surface.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
                }
            }
        }
        return view
    }

    /**
     * Clearing cameraHandler makes onPreviewFrame post nothing more, and quitSafely lets an
     * already queued frame job finish before the thread ends.
     */
    override fun onDestroy() {
        detector = null
        cameraHandler = null
        cameraHandlerThread?.quitSafely()
        cameraHandlerThread = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        activity?.window?.decorView?.systemUiVisibility = 0
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        (activity as? AppCompatActivity)?.supportActionBar?.show()
        // Stops the old view's holder from calling into this fragment after its view is gone.
        binding?.surface?.holder?.removeCallback(this)
        super.onDestroyView()
    }

    /**
     * If opening fails, for example because the camera is in use, the exception is recorded and
     * camera stays null, so the later camera?. calls do nothing.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            camera = Camera.open(cameraId)
            val display = activity?.windowManager?.defaultDisplay
            if (display != null)
                camera?.let { it.setCameraDisplayOrientation(display, cameraId) }
        } catch (e: RuntimeException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * previewRunning becomes true even when startPreview threw, so the next change stops the
     * preview first anyway.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (previewRunning)
            camera?.stopPreview()

        try {
            camera?.setPreviewDisplay(holder)
            camera?.setPreviewCallback(this)
            try {
                camera?.startPreview()
            } catch (e: RuntimeException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                snackBarConcern.show(R.string.error_unexpected, R.string.dismiss)
            }
            // A first focus pass; it only repeats in scanner mode, through onAutoFocus, otherwise
            // on a tap of the surface.
            camera?.autoFocus(this)
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        previewRunning = true
    }

    /**
     * Display and frame callback are detached before stop and release, so no frame reaches a
     * released camera.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        previewRunning = false
        camera?.setPreviewDisplay(null)
        camera?.setPreviewCallback(null)
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    /**
     * In scanner mode each finished focus starts the next, keeping focus cycling while codes are
     * searched.
     */
    override fun onAutoFocus(success: Boolean, camera: Camera?) {
        if (detector != null) camera?.autoFocus(this)
    }

    /**
     * Mirrors onResume, which restarts these listeners under the same with* flags.
     */
    override fun onPause() {
        super.onPause()
        orientationSensor.stop(this)
        nmeaService.unregisterListener(this)
    }

    /**
     * The permission is requested again on every resume while it is still missing.
     */
    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA) !=
            PackageManager.PERMISSION_GRANTED)
            requestCameraPermission.launch(Manifest.permission.CAMERA)

        // Orientation is needed for the compass or data overlay, location for coordinates or data.
        if (withCompass || withData) orientationSensor.start(applicationContext, this, 1_000_000, 1_000_000)
        if (withCoordinates || withData) nmeaService.registerListener(this)
    }

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        // False when there is no detector, the detector is not operational, or a code was already
        // found.
        val detecting = detector?.let { it.isOperational && !detected.get() } ?: false
        // compareAndSet claims the single processing slot; if frame 2 arrives while frame 1 still
        // holds it, frame 2 is skipped.
        if (camera != null && detecting && processing.compareAndSet(false, true))
            cameraHandler?.post {
                try {
                    data?.let { it.convertYuvToJpeg(camera) }
                        ?.let { process(it) { code ->
                            mainHandler.post {
                                successCallback?.invoke(code)
                                interaction.goBack()
                            }
                        } }
                } catch (e: RuntimeException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                } finally {
                    // Clears the slot even when conversion throws or yields null, so later frames
                    // are processed again.
                    processing.set(false)
                }
            }
    }

    /**
     * Decodes the JPEG into a bitmap and wraps it in a vision Frame for detection. Only URL-format
     * codes count, and detected.compareAndSet lets just the first one reach the callback, even
     * when one frame holds several.
     */
    private fun process(jpeg: ByteArray, callback: (String) -> Unit) {
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
            ?.let { bitmap ->
                Frame.Builder()
                .setBitmap(bitmap)
                .build() }
            ?.let { frame ->
                // Without a detector the processing flag is left for the caller to clear
                val barcodes = detector?.detect(frame) ?: return
                barcodes.takeIf { it.size() != 0 }?.let { barcodes ->
                    for (i in 0 until barcodes.size()) {
                        val thisCode = barcodes.valueAt(i)
                        if (thisCode.valueFormat == Barcode.URL) {
                            if (detected.compareAndSet(false, true))
                                callback(thisCode.url.url)
                        }
                    }
                }
            }
        // Clears the flag on normal completion; the caller's finally clears it again, which also
        // covers exceptions.
        processing.set(false)
    }

    /**
     * Heading, speed, altitude and accuracy updates are not shown on this screen, so these
     * overrides are empty.
     */
    override suspend fun onHeadingChanged(heading: Double, direction: Heading, reference: Reference, source: DataSource) {}
    override suspend fun onLocationChanged(lat: LatLng, alt: Long, accuracy: Double?, source: DataSource) {
        // Views are touched on mainDispatcher and only while the fragment is added, since the
        // binding may be gone.
        withContext(mainDispatcher) {
            if (isAdded) {
                binding?.textLocation?.visibility = View.VISIBLE
                binding?.textLocation?.text = lat.format(applicationContext)
            }
        }
    }

    override suspend fun onLocationChanged(lat: LatLng, utc: Long, speed: Double?, altitude: Double?, geoHeight: Double?) {}
    override suspend fun onAltitudeChanged(altitude: Double, source: DataSource) {}
    override suspend fun onSpeedChanged(speed: Double, distance: Reference, source: DataSource) {}
    override suspend fun onOrientationChanged(azimuth: Double, pitch: Double) {
        withContext(mainDispatcher) {
            // Stored before the isAdded check, so the bearing stays current even while detached;
            // in bearing mode the first value also enables the take button.
            lastBearing = azimuth
            if (isAdded) {
                binding?.textBearing?.visibility = View.VISIBLE
                binding?.textBearing?.text = formatDegrees(azimuth, applicationContext, Decoration.PLAIN)
                if (isBearingRequest)
                    binding?.buttonTake?.isEnabled = true
            }
        }
    }

    override suspend fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
