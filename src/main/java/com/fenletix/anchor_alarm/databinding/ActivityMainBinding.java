/*
 * Holds direct references to the main screen's root coordinator layout, its floating action button
 * and its toolbar, all built in one step by inflating activity_main.
 */
package com.fenletix.anchor_alarm.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.fenletix.anchor_alarm.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityMainBinding implements ViewBinding {
  public final CoordinatorLayout rootView;

  public final FloatingActionButton fab;

  public final MaterialToolbar toolbar;

  public ActivityMainBinding(CoordinatorLayout rootView, FloatingActionButton fab,
      MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.fab = fab;
    this.toolbar = toolbar;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    // A null parent with attach set to false gives a detached view tree, so the caller must attach
    // getRoot() itself.
    View root = inflater.inflate(R.layout.activity_main, null, false);
    // The cast requires the layout's top element to be a CoordinatorLayout; both children are
    // found by id beneath that root.
    return new ActivityMainBinding((CoordinatorLayout) root, root.findViewById(R.id.fab), root.findViewById(R.id.toolbar));
  }
}
