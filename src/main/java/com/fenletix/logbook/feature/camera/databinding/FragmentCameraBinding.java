package com.fenletix.logbook.feature.camera.databinding;

import android.view.SurfaceView;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds the views of the camera layout; every field is final and set once in the constructor.
 */
public final class FragmentCameraBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final FloatingActionButton buttonTake;

  /**
   * Plain View, so it carries no behavior beyond what the layout gives it.
   */
  public final View focus;

  public final SurfaceView surface;

  public final MaterialTextView textBearing;

  public final MaterialTextView textLocation;

  public final View verticalDivider;

  public FragmentCameraBinding(ConstraintLayout rootView,
      FloatingActionButton buttonTake, View focus,
      SurfaceView surface, MaterialTextView textBearing,
      MaterialTextView textLocation, View verticalDivider) {
    this.rootView = rootView;
    this.buttonTake = buttonTake;
    this.focus = focus;
    this.surface = surface;
    this.textBearing = textBearing;
    this.textLocation = textLocation;
    this.verticalDivider = verticalDivider;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
