/*
 * View binding for the item_group layout. inflate builds the tree without a parent, and bind finds
 * the expand image plus the title and subtitle texts under a ConstraintLayout root, failing on the
 * first one missing.
 */
package com.fenletix.android.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import com.fenletix.android.ui.R;

public final class ItemGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found by R.id.image_group_expand and kept along with both text views.
   */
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

  @NonNull
  public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params from the XML are not resolved against any
    // container here.
    View root = inflater.inflate(R.layout.item_group, null, false);
    return bind(root);
  }

  @NonNull
  public static ItemGroupBinding bind(@NonNull View rootView) {
    // The first missing view is reported by its resource name.
    int id;
    // Lookups run image, subtitle, then title, each setting id first. A layout missing both text
    // views reports text_group_subtitle, because that lookup comes before text_group_title.
    missingId: {
      id = R.id.image_group_expand;
      AppCompatImageView imageGroupExpand = ViewBindings.findChildViewById(rootView, id);
      if (imageGroupExpand == null) {
        break missingId;
      }

      id = R.id.text_group_subtitle;
      MaterialTextView textGroupSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textGroupSubtitle == null) {
        break missingId;
      }

      id = R.id.text_group_title;
      MaterialTextView textGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (textGroupTitle == null) {
        break missingId;
      }

      // Reached only when all three were found. A root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new ItemGroupBinding((ConstraintLayout) rootView, imageGroupExpand, textGroupSubtitle, textGroupTitle);
    }
    // Reached only through a break, with id naming the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
