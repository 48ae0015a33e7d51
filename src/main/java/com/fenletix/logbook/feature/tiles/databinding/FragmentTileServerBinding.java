package com.fenletix.logbook.feature.tiles.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binding for the tile server form; every view reference is final and set once in the constructor.
 */
public final class FragmentTileServerBinding implements ViewBinding {
  public final ScrollView rootView;

  public final TextInputEditText editName;

  public final TextInputEditText editUrl;

  public final TextInputEditText editZoomMax;

  /**
   * Min and max zoom are separate text fields; nothing here checks that min does not exceed max.
   */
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

}
