/*
 * Wraps a data panel's root ConstraintLayout; bind rejects null and casts the view, and getRoot
 * returns that same view.
 */
package com.fenletix.android.map.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PartMapDataBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public PartMapDataBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  public static PartMapDataBinding bind(View rootView) {
    // Fails at once with the parameter name instead of later on use; a root that is not a
    // ConstraintLayout fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new PartMapDataBinding((ConstraintLayout) rootView);
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}
