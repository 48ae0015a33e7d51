package com.fenletix.logbook.feature.help.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for the HTML help page, holding the root layout and the web view that renders the
 * page content.
 */
public final class FragmentHtmlPageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final WebView content;

  public FragmentHtmlPageBinding(@NonNull RelativeLayout rootView, @NonNull WebView content) {
    this.rootView = rootView;
    // The constructor never checks for null, so the caller must pass real views.
    this.content = content;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
