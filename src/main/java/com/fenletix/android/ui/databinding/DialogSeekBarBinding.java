/*
 * View binding for dialog_seek_bar, whose layout root is itself the Slider. bind therefore stores
 * the same view as both rootView and seekbar.
 */
package com.fenletix.android.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.slider.Slider;

import com.fenletix.android.ui.R;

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

  @NonNull
  public static DialogSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.dialog_seek_bar, null, false);
    return bind(root);
  }

  @NonNull
  public static DialogSeekBarBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would pass the casts and
    // yield a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No child lookup is needed. A root that is not a Slider throws ClassCastException.
    return new DialogSeekBarBinding((Slider) rootView, (Slider) rootView);
  }
}
