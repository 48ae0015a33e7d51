/*
 * View binding for fragment_pager. inflate creates the tree without a parent, and bind looks up
 * dot_indicator, pager and tab_layout under the LinearLayout root. It fails on the first one
 * missing.
 */
package com.fenletix.android.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.fenletix.android.ui.R;

public final class FragmentPagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Also a TabLayout, like tabLayout; the two are told apart only by their resource IDs.
   */
  @NonNull
  public final TabLayout dotIndicator;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabLayout;

  public FragmentPagerBinding(@NonNull LinearLayout rootView, @NonNull TabLayout dotIndicator,
      @NonNull ViewPager2 pager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.dotIndicator = dotIndicator;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagerBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_pager, null, false);
    return bind(root);
  }

  @NonNull
  public static FragmentPagerBinding bind(@NonNull View rootView) {
    // The first missing view is reported by its resource name.
    int id;
    // id is reassigned before each lookup, so the exception names the view being tried. A layout
    // that has dot_indicator but lacks pager reports pager, and tab_layout is never looked up.
    missingId: {
      id = R.id.dot_indicator;
      TabLayout dotIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotIndicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // All three children were found. A root that is not a LinearLayout still throws
      // ClassCastException at this cast.
      return new FragmentPagerBinding((LinearLayout) rootView, dotIndicator, pager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
