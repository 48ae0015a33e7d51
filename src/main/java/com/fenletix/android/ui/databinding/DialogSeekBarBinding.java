package com.fenletix.android.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.slider.Slider;

/**
 * The root and the seekbar fields are both typed Slider, so the root view is itself a slider.
 */
public final class DialogSeekBarBinding implements ViewBinding {
  @NonNull
  public final Slider rootView;

  @NonNull
  public final Slider seekbar;

  public DialogSeekBarBinding(@NonNull Slider rootView, @NonNull Slider seekbar) {
    this.rootView = rootView;
    this.seekbar = seekbar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
