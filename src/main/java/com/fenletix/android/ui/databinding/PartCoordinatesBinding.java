/*
 * Holds the root LinearLayout of a coordinates layout and sixteen child views found by id: eight
 * NumberPickers (four for latitude, four for longitude), four MaterialRadioButtons and four
 * MaterialTextViews. Unlike FabsListBinding it offers only bind, so the layout must be inflated
 * elsewhere and its root passed in. bind looks the views up one by one in a fixed order and stops
 * at the first that is absent, throwing a NullPointerException that carries that id's resource
 * name. Otherwise it builds the binding from all sixteen views.
 */
package com.fenletix.android.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;

import com.fenletix.android.ui.R;

/**
 * Binding for the coordinates part of a dialog: degree, minute, second and ten-thousandth pickers
 * and hemisphere radios for latitude and longitude.
 */
public final class PartCoordinatesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The four latitude pickers each hold a separate part of one value; this class only exposes
   * them, so combining them into a coordinate or splitting one across them is left to the caller.
   */
  @NonNull
  public final NumberPicker numberLatDegrees;

  @NonNull
  public final NumberPicker numberLatMinutes;

  @NonNull
  public final NumberPicker numberLatSeconds;

  @NonNull
  public final NumberPicker numberLatMilli;

  /**
   * The longitude pickers mirror the latitude ones, one per part of the value, and are likewise
   * never combined here.
   */
  @NonNull
  public final NumberPicker numberLngDegrees;

  @NonNull
  public final NumberPicker numberLngMinutes;

  @NonNull
  public final NumberPicker numberLngSeconds;

  @NonNull
  public final NumberPicker numberLngMilli;

  /**
   * North and south are separate fields; whether checking one clears the other depends on how the
   * layout groups them, since this binding does not enforce it.
   */
  @NonNull
  public final MaterialRadioButton radioLatNorth;

  @NonNull
  public final MaterialRadioButton radioLatSouth;

  @NonNull
  public final MaterialRadioButton radioLngEast;

  @NonNull
  public final MaterialRadioButton radioLngWest;

  /**
   * The symbol text views are required like the controls, so a layout lacking one fails bind just
   * as a missing picker would.
   */
  @NonNull
  public final MaterialTextView latMinutesSymbol;

  @NonNull
  public final MaterialTextView latSecondsSymbol;

  @NonNull
  public final MaterialTextView lngMinutesSymbol;

  @NonNull
  public final MaterialTextView lngSecondsSymbol;

  /**
   * Stores the views as given without checking them; bind passes views that were all found under
   * the same rootView.
   */
  public PartCoordinatesBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker numberLatDegrees, @NonNull NumberPicker numberLatMinutes,
      @NonNull NumberPicker numberLatSeconds, @NonNull NumberPicker numberLatMilli,
      @NonNull NumberPicker numberLngDegrees, @NonNull NumberPicker numberLngMinutes,
      @NonNull NumberPicker numberLngSeconds, @NonNull NumberPicker numberLngMilli,
      @NonNull MaterialRadioButton radioLatNorth, @NonNull MaterialRadioButton radioLatSouth,
      @NonNull MaterialRadioButton radioLngEast, @NonNull MaterialRadioButton radioLngWest,
      @NonNull MaterialTextView latMinutesSymbol, @NonNull MaterialTextView latSecondsSymbol,
      @NonNull MaterialTextView lngMinutesSymbol, @NonNull MaterialTextView lngSecondsSymbol) {
    this.rootView = rootView;
    this.numberLatDegrees = numberLatDegrees;
    this.numberLatMinutes = numberLatMinutes;
    this.numberLatSeconds = numberLatSeconds;
    this.numberLatMilli = numberLatMilli;
    this.numberLngDegrees = numberLngDegrees;
    this.numberLngMinutes = numberLngMinutes;
    this.numberLngSeconds = numberLngSeconds;
    this.numberLngMilli = numberLngMilli;
    this.radioLatNorth = radioLatNorth;
    this.radioLatSouth = radioLatSouth;
    this.radioLngEast = radioLngEast;
    this.radioLngWest = radioLngWest;
    this.latMinutesSymbol = latMinutesSymbol;
    this.latSecondsSymbol = latSecondsSymbol;
    this.lngMinutesSymbol = lngMinutesSymbol;
    this.lngSecondsSymbol = lngSecondsSymbol;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * rootView must be the coordinates layout's root; every view is searched for among its
   * descendants by id.
   */
  @NonNull
  public static PartCoordinatesBinding bind(@NonNull View rootView) {
    // The first missing view is reported by its resource name.
    int id;
    // A failed lookup leaves this labelled block with id set to the missing view's id, and the
    // code after the block reports it.
    missingId: {
      // The lookups run in this order, so when several views are missing the earliest is reported;
      // for example, with both number_lat_seconds and radio_lng_east absent, the message names
      // number_lat_seconds.
      id = R.id.number_lat_degrees;
      NumberPicker numberLatDegrees = ViewBindings.findChildViewById(rootView, id);
      if (numberLatDegrees == null) {
        break missingId;
      }

      id = R.id.number_lat_minutes;
      NumberPicker numberLatMinutes = ViewBindings.findChildViewById(rootView, id);
      if (numberLatMinutes == null) {
        break missingId;
      }

      id = R.id.number_lat_seconds;
      NumberPicker numberLatSeconds = ViewBindings.findChildViewById(rootView, id);
      if (numberLatSeconds == null) {
        break missingId;
      }

      id = R.id.number_lat_milli;
      NumberPicker numberLatMilli = ViewBindings.findChildViewById(rootView, id);
      if (numberLatMilli == null) {
        break missingId;
      }

      id = R.id.number_lng_degrees;
      NumberPicker numberLngDegrees = ViewBindings.findChildViewById(rootView, id);
      if (numberLngDegrees == null) {
        break missingId;
      }

      id = R.id.number_lng_minutes;
      NumberPicker numberLngMinutes = ViewBindings.findChildViewById(rootView, id);
      if (numberLngMinutes == null) {
        break missingId;
      }

      id = R.id.number_lng_seconds;
      NumberPicker numberLngSeconds = ViewBindings.findChildViewById(rootView, id);
      if (numberLngSeconds == null) {
        break missingId;
      }

      id = R.id.number_lng_milli;
      NumberPicker numberLngMilli = ViewBindings.findChildViewById(rootView, id);
      if (numberLngMilli == null) {
        break missingId;
      }

      // The radio buttons are checked only after all eight pickers have been found.
      id = R.id.radio_lat_north;
      MaterialRadioButton radioLatNorth = ViewBindings.findChildViewById(rootView, id);
      if (radioLatNorth == null) {
        break missingId;
      }

      id = R.id.radio_lat_south;
      MaterialRadioButton radioLatSouth = ViewBindings.findChildViewById(rootView, id);
      if (radioLatSouth == null) {
        break missingId;
      }

      id = R.id.radio_lng_east;
      MaterialRadioButton radioLngEast = ViewBindings.findChildViewById(rootView, id);
      if (radioLngEast == null) {
        break missingId;
      }

      id = R.id.radio_lng_west;
      MaterialRadioButton radioLngWest = ViewBindings.findChildViewById(rootView, id);
      if (radioLngWest == null) {
        break missingId;
      }

      id = R.id.lat_minutes_symbol;
      MaterialTextView latMinutesSymbol = ViewBindings.findChildViewById(rootView, id);
      if (latMinutesSymbol == null) {
        break missingId;
      }

      id = R.id.lat_seconds_symbol;
      MaterialTextView latSecondsSymbol = ViewBindings.findChildViewById(rootView, id);
      if (latSecondsSymbol == null) {
        break missingId;
      }

      id = R.id.lng_minutes_symbol;
      MaterialTextView lngMinutesSymbol = ViewBindings.findChildViewById(rootView, id);
      if (lngMinutesSymbol == null) {
        break missingId;
      }

      id = R.id.lng_seconds_symbol;
      MaterialTextView lngSecondsSymbol = ViewBindings.findChildViewById(rootView, id);
      if (lngSecondsSymbol == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or it throws ClassCastException.
      return new PartCoordinatesBinding((LinearLayout) rootView, numberLatDegrees, numberLatMinutes, numberLatSeconds,
          numberLatMilli, numberLngDegrees, numberLngMinutes, numberLngSeconds,
          numberLngMilli, radioLatNorth, radioLatSouth, radioLngEast, radioLngWest,
          latMinutesSymbol, latSecondsSymbol, lngMinutesSymbol, lngSecondsSymbol);
    }
    // getResourceName gives the id in package:type/entry form, so the message points at the exact
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
