/*
 * Single-method callback that takes no arguments and returns nothing; implementers decide what
 * onCameraIdle does.
 */
package com.fenletix.android.map.api;

public interface OnCameraIdleListener {
    void onCameraIdle();
}
