package com.fenletix.logbook.feature.nmea.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.fenletix.android.ui.databinding.PartCoordinatesBinding;

/**
 * View binding for the location picker dialog, with a nested coordinates binding and a GPS status
 * icon.
 */
public final class DialogLocationPickerBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final PartCoordinatesBinding coordinates;

  @NonNull
  public final AppCompatImageView imgGpsStatus;

  /**
   * The coordinates part is passed in as its own binding, so its views are reached through that
   * object and not through fields here.
   */
  public DialogLocationPickerBinding(@NonNull ScrollView rootView,
      @NonNull PartCoordinatesBinding coordinates, @NonNull AppCompatImageView imgGpsStatus) {
    this.rootView = rootView;
    this.coordinates = coordinates;
    this.imgGpsStatus = imgGpsStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
