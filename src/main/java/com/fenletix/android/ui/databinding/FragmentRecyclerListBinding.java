package com.fenletix.android.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a swipe-to-refresh list. The root and swipeRefresh have the same type and may be the
 * same view.
 */
public final class FragmentRecyclerListBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  /**
   * A nested binding for the empty-state block inside the list layout.
   */
  @NonNull
  public final EmptyBinding empty;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public FragmentRecyclerListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull EmptyBinding empty, @NonNull RecyclerView list,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.empty = empty;
    this.list = list;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
