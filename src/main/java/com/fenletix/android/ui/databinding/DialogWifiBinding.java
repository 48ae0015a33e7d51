package com.fenletix.android.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Binding for the wifi dialog; it keeps the root layout and the remember checkbox.
 */
public final class DialogWifiBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialCheckBox remember;

  public DialogWifiBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialCheckBox remember) {
    this.rootView = rootView;
    this.remember = remember;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
