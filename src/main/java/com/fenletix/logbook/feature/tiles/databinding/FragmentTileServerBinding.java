/*
 * Typed view holder for the tile server form layout. inflate expands that layout and bind looks up
 * six required child views by id, then wraps them together with the ScrollView root. The lookups
 * are nested, so the first missing view ends the chain. Its id is then turned into a resource name
 * for a NullPointerException. Use inflate for a new view tree and bind when the tree already
 * exists.
 */
package com.fenletix.logbook.feature.tiles.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenletix.logbook.feature.tiles.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentTileServerBinding implements ViewBinding {
  public final ScrollView rootView;

  public final TextInputEditText editName;

  public final TextInputEditText editUrl;

  public final TextInputEditText editZoomMax;

  public final TextInputEditText editZoomMin;

  public final AppCompatSpinner spinnerType;

  public final MaterialTextView textType;

  public FragmentTileServerBinding(ScrollView rootView,
      TextInputEditText editName, TextInputEditText editUrl,
      TextInputEditText editZoomMax, TextInputEditText editZoomMin,
      AppCompatSpinner spinnerType, MaterialTextView textType) {
    this.rootView = rootView;
    this.editName = editName;
    this.editUrl = editUrl;
    this.editZoomMax = editZoomMax;
    this.editZoomMin = editZoomMin;
    this.spinnerType = spinnerType;
    this.textType = textType;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static FragmentTileServerBinding inflate(LayoutInflater inflater) {
    // A null parent means no container is used and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static FragmentTileServerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attach set to false and adds the root by hand, so bind receives the
    // layout root rather than the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.fragment_tile_server, parent, false);
    // With attachToParent true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTileServerBinding bind(View rootView) {
    // id always holds the last id tried, so after a failed lookup it names the missing view; if
    // edit_url is absent, the chain stops with id equal to R.id.edit_url.
    int id = R.id.edit_name;
    TextInputEditText editName = ViewBindings.findChildViewById(rootView, id);
    if (editName != null) {
      id = R.id.edit_url;
      TextInputEditText editUrl = ViewBindings.findChildViewById(rootView, id);
      if (editUrl != null) {
        id = R.id.edit_zoom_max;
        TextInputEditText editZoomMax = ViewBindings.findChildViewById(rootView, id);
        if (editZoomMax != null) {
          id = R.id.edit_zoom_min;
          TextInputEditText editZoomMin = ViewBindings.findChildViewById(rootView, id);
          if (editZoomMin != null) {
            id = R.id.spinner_type;
            AppCompatSpinner spinnerType = ViewBindings.findChildViewById(rootView, id);
            if (spinnerType != null) {
              id = R.id.text_type;
              MaterialTextView textType = ViewBindings.findChildViewById(rootView, id);
              if (textType != null) {
                // The cast requires the layout root to be a ScrollView; binding a tree with
                // another root type throws ClassCastException.
                return new FragmentTileServerBinding((ScrollView) rootView, editName, editUrl,
                    editZoomMax, editZoomMin, spinnerType, textType);
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null; the resource name makes the message show which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
