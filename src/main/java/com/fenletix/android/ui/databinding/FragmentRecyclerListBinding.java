/*
 * View binding for fragment_recycler_list, whose SwipeRefreshLayout root also serves as
 * swipeRefresh. bind finds the empty include and the list, then binds the include through
 * EmptyBinding.bind, so the include's own children are checked as well.
 */
package com.fenletix.android.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenletix.android.ui.R;

public final class FragmentRecyclerListBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  /**
   * A nested binding rather than a view; the included layout's root is reached through its
   * rootView.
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

  @NonNull
  public static FragmentRecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_recycler_list, null, false);
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerListBinding bind(@NonNull View rootView) {
    // The first missing view is reported by its resource name.
    int id;
    // Only empty and list are looked up. swipeRefresh needs no lookup because it is the root
    // itself.
    missingId: {
      id = R.id.empty;
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // EmptyBinding.bind can still throw here, naming a missing child of the include such as
      // icon, even after both outer lookups have succeeded.
      return new FragmentRecyclerListBinding((SwipeRefreshLayout) rootView, EmptyBinding.bind(empty), list, (SwipeRefreshLayout) rootView);
    }
    // getResourceName turns the integer ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
