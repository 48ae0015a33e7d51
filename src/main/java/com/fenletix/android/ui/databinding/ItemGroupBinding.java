package com.fenletix.android.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

/**
 * Binding for a group header row with an expand icon and two text lines.
 */
public final class ItemGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageGroupExpand;

  @NonNull
  public final MaterialTextView textGroupSubtitle;

  @NonNull
  public final MaterialTextView textGroupTitle;

  public ItemGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageGroupExpand,
      @NonNull MaterialTextView textGroupSubtitle, @NonNull MaterialTextView textGroupTitle) {
    this.rootView = rootView;
    this.imageGroupExpand = imageGroupExpand;
    this.textGroupSubtitle = textGroupSubtitle;
    this.textGroupTitle = textGroupTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
