/*
 * Holds typed references to the views of the anchor's location and radius picker. The static bind
 * looks each required child up by id under a given root, in a fixed order, and builds the binding
 * only when every one is found; the coordinates child is wrapped in its own nested binding. All
 * fields are final and set once by the constructor, so a binding keeps the views that were present
 * when bind ran.
 */
package com.fenletix.logbook.feature.anchor_alarm.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenletix.android.ui.databinding.PartCoordinatesBinding;
import com.fenletix.logbook.feature.anchor_alarm.R;

/**
 * View binding for the anchor's location and radius picker: coordinates part, GPS status icon,
 * radius field and its unit.
 */
public final class DialogLocationRadiusPickerBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final PartCoordinatesBinding coordinates;

  @NonNull
  public final AppCompatImageView imgGpsStatus;

  @NonNull
  public final EditText editRadius;

  @NonNull
  public final TextView textRadiusUnits;

  public DialogLocationRadiusPickerBinding(@NonNull ScrollView rootView,
      @NonNull PartCoordinatesBinding coordinates, @NonNull AppCompatImageView imgGpsStatus,
      @NonNull EditText editRadius, @NonNull TextView textRadiusUnits) {
    this.rootView = rootView;
    this.coordinates = coordinates;
    this.imgGpsStatus = imgGpsStatus;
    this.editRadius = editRadius;
    this.textRadiusUnits = textRadiusUnits;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the ScrollView that bind took to be the root passed to it.
    return rootView;
  }

  @NonNull
  public static DialogLocationRadiusPickerBinding bind(@NonNull View rootView) {
    // Keeps the id last looked up, so the failure path can name the view that was missing.
    int id;
    // A missing view breaks out of this labeled block to the exception below; only a complete
    // lookup returns from inside it.
    missingId: {
      id = R.id.coordinates;
      View coordinates = ViewBindings.findChildViewById(rootView, id);
      if (coordinates == null) {
        break missingId;
      }
      // The found coordinates child becomes the root of a nested PartCoordinatesBinding.
      PartCoordinatesBinding binding_coordinates = PartCoordinatesBinding.bind(coordinates);

      id = R.id.img_gps_status;
      AppCompatImageView imgGpsStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgGpsStatus == null) {
        break missingId;
      }

      id = R.id.edit_radius;
      EditText editRadius = ViewBindings.findChildViewById(rootView, id);
      if (editRadius == null) {
        break missingId;
      }

      id = R.id.text_radius_units;
      TextView textRadiusUnits = ViewBindings.findChildViewById(rootView, id);
      if (textRadiusUnits == null) {
        break missingId;
      }

      // The cast assumes the root passed to bind is a ScrollView; any other root type fails here
      // with a ClassCastException.
      return new DialogLocationRadiusPickerBinding((ScrollView) rootView, binding_coordinates,
          imgGpsStatus, editRadius, textRadiusUnits);
    }
    // Turns the numeric id into its resource name for the message; for example, an absent radius
    // field is reported by its edit_radius entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
