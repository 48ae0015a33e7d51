/*
 * Wraps the help page layout, a RelativeLayout root holding a WebView with id content, so callers
 * reach both views through fields instead of repeated lookups.
 */
package com.fenletix.logbook.feature.help.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fenletix.logbook.feature.help.R;

public final class FragmentHtmlPageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final WebView content;

  public FragmentHtmlPageBinding(@NonNull RelativeLayout rootView, @NonNull WebView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @NonNull
  public static FragmentHtmlPageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the detached layout root, so the caller must
    // add getRoot() to its own container.
    View root = inflater.inflate(R.layout.fragment_html_page, null, false);
    return new FragmentHtmlPageBinding((RelativeLayout) root, root.findViewById(R.id.content));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
