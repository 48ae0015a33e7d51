/*
 * View binding for the dialog_api_key layout. inflate builds the view tree with no parent, finds
 * the api_key text field, and wraps the root and that field in a binding.
 */
package com.fenletix.android.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenletix.android.ui.R;

import com.google.android.material.textfield.TextInputEditText;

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

  @NonNull
  public static DialogApiKeyBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is not attached to any parent, so where it is placed is left to the caller.
    View rootView = inflater.inflate(R.layout.dialog_api_key, null, false);
    TextInputEditText apiKey = ViewBindings.findChildViewById(rootView, R.id.api_key);
    // A missing child fails at once with its resource name, instead of yielding a binding that
    // holds null.
    if (apiKey == null) {
      String missingId = rootView.getResources().getResourceName(R.id.api_key);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Assumes the layout root is a ConstraintLayout; any other root type throws ClassCastException
    // here.
    return new DialogApiKeyBinding((ConstraintLayout) rootView, apiKey);
  }
}
