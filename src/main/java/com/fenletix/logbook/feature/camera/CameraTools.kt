/*
 * Helpers for the older android.hardware.Camera API: turning NV21 preview frames into JPEG bytes,
 * finding the back camera and matching the preview's rotation to the display.
 */
package com.fenletix.logbook.feature.camera

import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.Camera
import android.hardware.Camera.CameraInfo
import android.view.Display
import android.view.Surface.ROTATION_180
import android.view.Surface.ROTATION_270
import android.view.Surface.ROTATION_90
import java.io.ByteArrayOutputStream

fun ByteArray.convertYuvToJpeg(camera: Camera): ByteArray {
	val image = YuvImage(this, ImageFormat.NV21, camera.parameters.previewSize.width, camera.parameters.previewSize.height, null)
	val baos = ByteArrayOutputStream()
	// The receiver must be a frame at the current preview size, because both the image and its
	// crop rectangle use that size; JPEG quality is 20 of 100.
	image.compressToJpeg(Rect(0, 0, camera.parameters.previewSize.width, camera.parameters.previewSize.height), 20, baos)
	return baos.toByteArray()
}

fun getCameraId(): Int {
	// Stays -1 when no back-facing camera exists; otherwise the lowest matching index wins.
	var id = -1
	for (i in 0 until Camera.getNumberOfCameras()) {
		val info = CameraInfo()
		Camera.getCameraInfo(i, info)
		if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
			id = i
			break
		}
	}
	return id
}

fun Camera.setCameraDisplayOrientation(display: Display, cameraId: Int) {
	val cameraInfo = CameraInfo()
	Camera.getCameraInfo(cameraId, cameraInfo)
	val degrees = when (display.rotation) {
		ROTATION_90 -> 90
		ROTATION_180 -> 180
		ROTATION_270 -> 270
		else -> 0
	}
	// Back camera with orientation 90 on a display at 270: (90 − 270 + 360) % 360 = 180. Front
	// camera at 270 on a display at 90: (360 − 0) % 360 = 0.
	val result: Int =
		if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
			(360 - (cameraInfo.orientation + degrees) % 360) % 360 // compensate the mirror
		} else { // back-facing
			(cameraInfo.orientation - degrees + 360) % 360
		}
	setDisplayOrientation(result)
}
