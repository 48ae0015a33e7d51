/*
 * Holds the root LinearLayout of the fabs_list layout and its two FloatingActionButtons, found by
 * id. inflate builds the layout without attaching it, adds it to the parent itself when asked,
 * then hands the root to bind. bind looks up each button in turn and builds the binding, or throws
 * a NullPointerException naming the first id it could not find.
 */
package com.fenletix.android.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.fenletix.android.ui.R;

/**
 * Binding for the add and delete buttons of a list.
 */
public final class FabsListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton actionAdd;

  @NonNull
  public final FloatingActionButton actionDelete;

  public FabsListBinding(@NonNull LinearLayout rootView, @NonNull FloatingActionButton actionAdd,
      @NonNull FloatingActionButton actionDelete) {
    this.rootView = rootView;
    this.actionAdd = actionAdd;
    this.actionDelete = actionDelete;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FabsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false makes the returned View the layout's own root rather
    // than the parent; passing true requires a non-null parent, since addView is called on it
    // next.
    View root = inflater.inflate(R.layout.fabs_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FabsListBinding bind(@NonNull View rootView) {
    // The first missing view is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the id that was not
    // found, so the code after the block can name it.
    missingId: {
      id = R.id.action_add;
      FloatingActionButton actionAdd = ViewBindings.findChildViewById(rootView, id);
      if (actionAdd == null) {
        break missingId;
      }

      id = R.id.action_delete;
      FloatingActionButton actionDelete = ViewBindings.findChildViewById(rootView, id);
      if (actionDelete == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FabsListBinding((LinearLayout) rootView, actionAdd, actionDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
