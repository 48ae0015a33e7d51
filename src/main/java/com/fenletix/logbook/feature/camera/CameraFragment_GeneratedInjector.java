/*
 * Declares the method a component calls to inject a CameraFragment's fields.
 */
package com.fenletix.logbook.feature.camera;

public interface CameraFragment_GeneratedInjector {
  void injectCameraFragment(CameraFragment cameraFragment);
}
