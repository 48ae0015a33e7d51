/*
 * Gives typed access to the splash screen's root constraint layout, its progress bar and three
 * text views for status, name and web text, created by inflating activity_splash_screen. inflate
 * looks each child up by id beneath the root and passes them to the constructor in parameter
 * order, after which callers reach the views through the public fields.
 */
package com.fenletix.anchor_alarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenletix.anchor_alarm.R;
import com.google.android.material.textview.MaterialTextView;

public final class ActivitySplashScreenBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ProgressBar progress;

  public final MaterialTextView status;

  public final MaterialTextView textName;

  public final MaterialTextView textWeb;

  public ActivitySplashScreenBinding(ConstraintLayout rootView, AppCompatImageView image,
      ProgressBar progress, MaterialTextView status, MaterialTextView textName,
      MaterialTextView textWeb) {
    this.rootView = rootView;
    this.progress = progress;
    this.status = status;
    this.textName = textName;
    this.textWeb = textWeb;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ActivitySplashScreenBinding inflate(LayoutInflater inflater) {
    // Inflating without a parent and without attaching leaves the tree unattached, so the caller
    // adds getRoot() to a window or container.
    View root = inflater.inflate(R.layout.activity_splash_screen, null, false);
    // The root cast throws ClassCastException unless the layout's top element is a
    // ConstraintLayout.
    return new ActivitySplashScreenBinding((ConstraintLayout) root, root.findViewById(R.id.image),
        root.findViewById(R.id.progress), root.findViewById(R.id.status), root.findViewById(R.id.textName),
        root.findViewById(R.id.textWeb));
  }
}
