/*
 * View binding for dialog_notification_with_remember_button. bind requires both a text view and a
 * remember checkbox under a LinearLayoutCompat root. It fails with a NullPointerException naming
 * the first missing view.
 */
package com.fenletix.android.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import com.fenletix.android.ui.R;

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

  @NonNull
  public static DialogNotificationWithRememberButtonBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.dialog_notification_with_remember_button, null, false);
    return bind(root);
  }

  @NonNull
  public static DialogNotificationWithRememberButtonBinding bind(@NonNull View rootView) {
    // The first missing view is reported by its resource name.
    int id;
    // Each lookup stores its ID in id before testing it, so breaking out reports exactly the
    // absent view. For example, if text exists but remember does not, id holds R.id.remember when
    // the exception is built.
    missingId: {
      id = R.id.text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.remember;
      MaterialCheckBox remember = ViewBindings.findChildViewById(rootView, id);
      if (remember == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. A root that is not a LinearLayoutCompat throws
      // ClassCastException here.
      return new DialogNotificationWithRememberButtonBinding((LinearLayoutCompat) rootView, text, remember);
    }
    // Reached only through a break, because the success path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
