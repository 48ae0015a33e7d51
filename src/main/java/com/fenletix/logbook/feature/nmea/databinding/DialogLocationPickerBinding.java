/*
 * Binds the location picker dialog layout. inflate builds the ScrollView root and checks that the
 * coordinates include and the GPS status image exist. It then returns one object whose fields
 * expose them, with the coordinates part wrapped in its own PartCoordinatesBinding.
 */
package com.fenletix.logbook.feature.nmea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenletix.android.ui.databinding.PartCoordinatesBinding;
import com.fenletix.logbook.feature.nmea.R;

public final class DialogLocationPickerBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final PartCoordinatesBinding coordinates;

  @NonNull
  public final AppCompatImageView imgGpsStatus;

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

  @NonNull
  public static DialogLocationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.dialog_location_picker, null, false);
    // Set before each lookup, so when a lookup fails and the block is left, id names exactly the
    // view that was missing.
    int id;
    missingId: {
      id = R.id.coordinates;
      View coordinates = ViewBindings.findChildViewById(root, id);
      if (coordinates == null) {
        break missingId;
      }
      // Built only after the included view is found, so the nested binding always receives a
      // non-null view.
      PartCoordinatesBinding binding_coordinates = PartCoordinatesBinding.bind(coordinates);

      id = R.id.img_gps_status;
      AppCompatImageView imgGpsStatus = ViewBindings.findChildViewById(root, id);
      if (imgGpsStatus == null) {
        break missingId;
      }

      return new DialogLocationPickerBinding((ScrollView) root, binding_coordinates, imgGpsStatus);
    }
    // Reached only through a break. For example, a layout without img_gps_status leaves id at
    // R.id.img_gps_status, and the message carries that resource's full name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
