package com.fenletix.android.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Binding for the API-key dialog. The root is a ConstraintLayout and the single input field is
 * exposed.
 */
public final class DialogApiKeyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText apiKey;

  public DialogApiKeyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText apiKey) {
    this.rootView = rootView;
    this.apiKey = apiKey;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
