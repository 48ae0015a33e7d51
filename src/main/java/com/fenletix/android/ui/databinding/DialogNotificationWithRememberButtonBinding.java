package com.fenletix.android.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binding for a dialog with a remember checkbox. The text view is accepted by the constructor but
 * not stored.
 */
public final class DialogNotificationWithRememberButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialCheckBox remember;

  public DialogNotificationWithRememberButtonBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView text, @NonNull MaterialCheckBox remember) {
    this.rootView = rootView;
    this.remember = remember;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
