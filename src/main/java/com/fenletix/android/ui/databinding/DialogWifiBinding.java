/*
 * View binding for dialog_wifi. inflate builds the tree with no parent, and bind requires a
 * remember checkbox under the LinearLayoutCompat root, keeping both views.
 */
package com.fenletix.android.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;

import com.fenletix.android.ui.R;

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

  @NonNull
  public static DialogWifiBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.dialog_wifi, null, false);
    return bind(root);
  }

  @NonNull
  public static DialogWifiBinding bind(@NonNull View rootView) {
    // The first missing view is reported by its resource name.
    int id;
    // The labeled block lets a failed lookup jump to the shared error path with id still holding
    // the ID it tried.
    missingId: {
      id = R.id.remember;
      MaterialCheckBox remember = ViewBindings.findChildViewById(rootView, id);
      if (remember == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new DialogWifiBinding((LinearLayoutCompat) rootView, remember);
    }
    // getResourceName turns the integer ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
