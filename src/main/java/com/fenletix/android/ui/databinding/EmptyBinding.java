/*
 * View binding for the empty layout. bind requires icon, space_above, space_below and text
 * children to exist, but keeps only the ConstraintLayout root, stored as both rootView and empty.
 * FragmentRecyclerListBinding also reaches this through its empty include.
 */
package com.fenletix.android.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.fenletix.android.ui.R;

public final class EmptyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout empty;

  public EmptyBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout empty) {
    this.rootView = rootView;
    this.empty = empty;
  }

  @NonNull
  public static EmptyBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.empty, null, false);
    return bind(root);
  }

  @NonNull
  public static EmptyBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root of the wrong type throws ClassCastException
    // even if every child is present.
    ConstraintLayout empty = (ConstraintLayout) rootView;

    // All child views must be present; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order icon, space_above, space_below, text, and the first null ends the
    // chain. If both spaces are missing, the message names space_above.
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.space_above;
      Space spaceAbove = ViewBindings.findChildViewById(rootView, id);
      if (spaceAbove == null) {
        break missingId;
      }

      id = R.id.space_below;
      Space spaceBelow = ViewBindings.findChildViewById(rootView, id);
      if (spaceBelow == null) {
        break missingId;
      }

      id = R.id.text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Both fields refer to the same root view; the children found above are not kept.
      return new EmptyBinding(empty, empty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
