/*
 * View binding for the item row layout shown in a RecyclerView. inflate builds the row against the
 * given parent, and bind requires sixteen named children to be present before returning. Eleven of
 * those children are kept as fields alongside the ConstraintLayout root, which is stored twice, as
 * rootView and as layout_2. A missing child aborts with a NullPointerException naming its
 * resource.
 */
package com.fenletix.android.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;
import com.fenletix.android.ui.R;

public final class ItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton button1;

  @NonNull
  public final MaterialButton button2;

  @NonNull
  public final MaterialButton button3;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final AppCompatImageView imageSyncStatus;

  /**
   * The same object as rootView, because bind passes the cast root for this field.
   */
  @NonNull
  public final ConstraintLayout layout_2;

  @NonNull
  public final MaterialTextView line1;

  @NonNull
  public final MaterialTextView line2;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressCircle;

  @NonNull
  public final MaterialRadioButton radio;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater, RecyclerView parent) {
    // Inflates with the RecyclerView as parent but without attaching. The parent's layout params
    // apply, while adding the view is left to the RecyclerView.
    View root = inflater.inflate(R.layout.item, parent, false);
    return bind(root);
  }

  /**
   * Private, so an ItemBinding can be built here only through inflate.
   */
  @NonNull
  private static ItemBinding bind(@NonNull View rootView) {
    // All child views must be present; the first missing one is reported by its resource name.
    int id;
    // Sixteen lookups run in a fixed order, and id always holds the one being tried, so the first
    // absent view is reported. A row missing both checkbox and radio reports checkbox, the fourth
    // lookup; radio, the fourteenth, is never reached.
    missingId: {
      id = R.id.button1;
      MaterialButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      MaterialButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      MaterialButton button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // icon must exist, but it is not passed to the binding; the same holds for indicator below.
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image_sync_status;
      AppCompatImageView imageSyncStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageSyncStatus == null) {
        break missingId;
      }

      id = R.id.indicator;
      MaterialTextView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // This cast doubles as layout_2. A root of a different type fails here with
      // ClassCastException, partway through the lookups.
      ConstraintLayout layout2 = (ConstraintLayout) rootView;

      id = R.id.line1;
      MaterialTextView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      // line1_holder, like line2_holder and title_holder, must be present, but only its presence
      // is checked.
      id = R.id.line1_holder;
      MaterialTextView line1Holder = ViewBindings.findChildViewById(rootView, id);
      if (line1Holder == null) {
        break missingId;
      }

      id = R.id.line2;
      MaterialTextView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line2_holder;
      MaterialTextView line2Holder = ViewBindings.findChildViewById(rootView, id);
      if (line2Holder == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_circle;
      ProgressBar progressCircle = ViewBindings.findChildViewById(rootView, id);
      if (progressCircle == null) {
        break missingId;
      }

      id = R.id.radio;
      MaterialRadioButton radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_holder;
      MaterialTextView titleHolder = ViewBindings.findChildViewById(rootView, id);
      if (titleHolder == null) {
        break missingId;
      }

      // Argument order must match the constructor. Several parameters share a type (three
      // MaterialButtons, two ProgressBars, three MaterialTextViews), so a swapped pair would still
      // compile.
      return new ItemBinding((ConstraintLayout) rootView, button1, button2, button3, checkbox,
          imageSyncStatus, layout2, line1, line2, progressBar, progressCircle, radio, title);
    }
    // Reached only via a break. getResourceName converts the ID into its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Stores each view as given, without checking that they belong to one tree.
   */
  public ItemBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton button1,
      @NonNull MaterialButton button2, @NonNull MaterialButton button3,
      @NonNull MaterialCheckBox checkbox, @NonNull AppCompatImageView imageSyncStatus,
      @NonNull ConstraintLayout layout_2, @NonNull MaterialTextView line1,
      @NonNull MaterialTextView line2, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressCircle, @NonNull MaterialRadioButton radio,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.checkbox = checkbox;
    this.imageSyncStatus = imageSyncStatus;
    this.layout_2 = layout_2;
    this.line1 = line1;
    this.line2 = line2;
    this.progressBar = progressBar;
    this.progressCircle = progressCircle;
    this.radio = radio;
    this.title = title;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
