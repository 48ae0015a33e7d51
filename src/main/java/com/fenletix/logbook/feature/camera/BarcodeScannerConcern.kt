/*
 * Connects camera scanning to a fragment's lifecycle and reports each decoded string through
 * onBarcode. onCreate registers a permission launcher and a result launcher and builds a detector
 * for QR and Data Matrix codes. onDestroy unregisters and clears all three, so scanBarcode only
 * does anything between those two calls. A scan first checks the camera permission, then uses the
 * in-app CameraFragment when the detector is operational, otherwise an external scanner app, and
 * as a last resort opens that app's store page.
 */
package com.fenletix.logbook.feature.camera

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.concerns.FragmentLifecycleAwareConcern
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.interaction.SnackBarConcern
import com.fenletix.android.support.property

class BarcodeScannerConcern(
	private val context: Context,
	private val interaction: Interaction,
	private val snackBarConcern: SnackBarConcern,
	private val fragment: Fragment
) : FragmentLifecycleAwareConcern {

	private var requestCameraPermission: ActivityResultLauncher<String>? = null

	private var scanQrCode: ActivityResultLauncher<Intent>? = null

	/**
	 * By default it just runs the block it is given, so the scan starts at once.
	 */
	private var scanWrapper: (() -> Unit) -> Unit by property(fragment) { doScan -> doScan() }

	/**
	 * The second argument names the path that produced the text: "barcode" for the in-app camera,
	 * "zxing" for the external scanner.
	 */
	var onBarcode: (String, String) -> Unit by property(fragment) { _, _ -> }

	private var detector: BarcodeDetector? = null

	override fun onCreate(owner: LifecycleOwner) {
		requestCameraPermission = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
			if (isGranted) {
				// Once permission is granted, the retry passes the permission check and starts the
				// scan; a denial does nothing.
				scanBarcode()
			}
		}
		scanQrCode = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
			try {
				// A cancelled scan, or a result without data or without the SCAN_RESULT extra,
				// falls through to the snackbar and crash report.
				result?.data?.getStringExtra("SCAN_RESULT")?.also { contents -> onBarcode(contents, "zxing") }
					?: run {
						snackBarConcern.show(R.string.barcode_detection_setup_failed)
						FirebaseCrashlytics.getInstance().recordException(RuntimeException("Could not set up the QR code detector"))
					}
			} catch (e: RuntimeException) {
				Toast.makeText(context, "Failed to load Image", Toast.LENGTH_SHORT).show()
				FirebaseCrashlytics.getInstance().recordException(e)
			}
		}
		// Built once per onCreate; whether it is usable is checked only when a scan starts.
		detector = BarcodeDetector.Builder(context).setBarcodeFormats(Barcode.QR_CODE or Barcode.DATA_MATRIX).build()
	}

	override fun onViewCreated(fragment: Fragment) = Unit

	override fun onDestroyView(fragment: Fragment) = Unit

	override fun onDestroy(owner: LifecycleOwner) {
		detector = null
		requestCameraPermission?.unregister()
		requestCameraPermission = null
		scanQrCode?.unregister()
		scanQrCode = null
	}

	fun scanBarcode() {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// Before onCreate or after onDestroy the launcher is null, so the call is skipped
			// silently.
			requestCameraPermission?.launch(Manifest.permission.CAMERA)
		} else {
			scanWrapper { performBarcodeScan() }
		}
	}

	private fun performBarcodeScan() {
		// A null detector counts as not operational and falls back to the external scanner.
		if (detector?.isOperational == true) {
			CameraFragment().also { fragment ->
				fragment.successCallback = { contents -> onBarcode(contents, "barcode") }
				fragment.isBarcodeScanner = true
			}.also { interaction.goto(it) }
		} else {
			try {
				scanQrCode?.launch(Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_MODE", "QR_CODE_MODE"))
			} catch (e: RuntimeException) {
				val marketUri: Uri = Uri.parse("market://details?id=com.google.zxing.client.android")
				val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
				try {
					fragment.startActivity(marketIntent)
				} catch (e: ActivityNotFoundException) {
					snackBarConcern.show(R.string.error_unexpected)
					FirebaseCrashlytics.getInstance().recordException(e)
				}
			}
		}
	}
}
