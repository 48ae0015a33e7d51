/*
 * Binds the NMEA calculation screen: a ConstraintLayout holding boat and compass images, edit and
 * pin-bow buttons, a formula table, an NMEA text view, a spinner, and the PolarView and
 * WindCalcView fields. inflate looks up nine child views one after another, each by its id. The
 * first missing one ends the lookup and becomes a NullPointerException naming it; otherwise every
 * view goes into a final field of the new binding. Callers use those fields in place of repeated
 * findViewById calls.
 */
package com.fenletix.logbook.feature.nmea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.fenletix.android.ui.widgets.PolarView;
import com.fenletix.logbook.feature.nmea.R;
import com.fenletix.logbook.feature.nmea.ui.WindCalcView;

public final class FragmentNmeaCalcBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView boat;

  @NonNull
  public final MaterialButton buttonEdit;

  @NonNull
  public final MaterialButton buttonPinBow;

  @NonNull
  public final AppCompatImageView compass;

  @NonNull
  public final TableLayout formula;

  @NonNull
  public final MaterialTextView nmea;

  @NonNull
  public final PolarView polarGraph;

  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final WindCalcView windGraph;

  public FragmentNmeaCalcBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView boat,
      @NonNull MaterialButton buttonEdit, @NonNull MaterialButton buttonPinBow,
      @NonNull AppCompatImageView compass, @NonNull TableLayout formula,
      @NonNull MaterialTextView nmea, @NonNull PolarView polarGraph,
      @NonNull AppCompatSpinner spinner, @NonNull WindCalcView windGraph) {
    this.rootView = rootView;
    this.boat = boat;
    this.buttonEdit = buttonEdit;
    this.buttonPinBow = buttonPinBow;
    this.compass = compass;
    this.formula = formula;
    this.nmea = nmea;
    this.polarGraph = polarGraph;
    this.spinner = spinner;
    this.windGraph = windGraph;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNmeaCalcBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached root: a null parent and attachToRoot false mean the caller must place getRoot()
    // into a container itself.
    View root = inflater.inflate(R.layout.fragment_nmea_calc, null, false);
    int id;
    // Each lookup sets id first and breaks out on null, so the code after the block always sees
    // the id of the first view that was not found.
    missingId: {
      id = R.id.boat;
      AppCompatImageView boat = ViewBindings.findChildViewById(root, id);
      if (boat == null) {
        break missingId;
      }

      id = R.id.button_edit;
      MaterialButton buttonEdit = ViewBindings.findChildViewById(root, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.button_pin_bow;
      MaterialButton buttonPinBow = ViewBindings.findChildViewById(root, id);
      if (buttonPinBow == null) {
        break missingId;
      }

      id = R.id.compass;
      AppCompatImageView compass = ViewBindings.findChildViewById(root, id);
      if (compass == null) {
        break missingId;
      }

      id = R.id.formula;
      TableLayout formula = ViewBindings.findChildViewById(root, id);
      if (formula == null) {
        break missingId;
      }

      id = R.id.nmea;
      MaterialTextView nmea = ViewBindings.findChildViewById(root, id);
      if (nmea == null) {
        break missingId;
      }

      id = R.id.polar_graph;
      // findChildViewById returns its generic type unchecked, so a view with this id but of
      // another class would fail here with ClassCastException, not with the missing-view message.
      PolarView polarGraph = ViewBindings.findChildViewById(root, id);
      if (polarGraph == null) {
        break missingId;
      }

      id = R.id.spinner;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(root, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.wind_graph;
      WindCalcView windGraph = ViewBindings.findChildViewById(root, id);
      if (windGraph == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. boat and compass share a type, as
      // do the two buttons, so swapping either pair would still compile.
      return new FragmentNmeaCalcBinding((ConstraintLayout) root, boat, buttonEdit, buttonPinBow,
          compass, formula, nmea, polarGraph, spinner, windGraph);
    }
    // Example: a layout lacking spinner passes the first seven checks and breaks with id equal to
    // R.id.spinner. getResourceName then turns that id into the full name used in the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
