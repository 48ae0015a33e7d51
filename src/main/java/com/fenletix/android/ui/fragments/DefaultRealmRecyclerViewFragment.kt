/*
 * Binds the generic Realm recycler fragment to the shared FragmentRecyclerListBinding layout, so
 * subclasses supply only an icon, an optional title and the type parameters. Each view accessor
 * reads through the binding and yields null while no binding exists.
 */
package com.fenletix.android.ui.fragments

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fenletix.android.persistence.Entity
import com.fenletix.android.ui.databinding.FragmentRecyclerListBinding

import io.realm.kotlin.types.RealmObject

abstract class DefaultRealmRecyclerViewFragment<G : Any, E : Entity>(@DrawableRes drawableRes: Int,
		@StringRes titleRes: Int?) :
		RealmRecyclerViewFragment<G, E, FragmentRecyclerListBinding>(drawableRes, titleRes,
				FragmentRecyclerListBinding::inflate)
		where E : RealmObject {

	/**
	 * Reaches through the included empty layout to its own root view.
	 */
	final override val emptyView: ConstraintLayout?
		get() = binding?.empty?.empty

	final override val recyclerView: RecyclerView?
		get() = binding?.list

	final override val swipeRefreshLayout: SwipeRefreshLayout?
		get() = binding?.swipeRefresh
}
