package com.fenletix.logbook.feature.nmea.databinding;

import android.view.View;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.fenletix.android.ui.widgets.PolarView;
import com.fenletix.logbook.feature.nmea.ui.WindCalcView;

/**
 * View binding for the calculation screen, exposing the boat and compass images, the polar and
 * wind graphs, the formula table and the controls.
 */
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

  /**
   * Every view must be non-null; the fields are final, so a binding stays tied to one inflated
   * layout for its whole life.
   */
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
}
