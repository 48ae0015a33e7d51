/*
 * Specialises RecyclerViewFragment for lists of entities that are also Realm objects. A null title
 * becomes 0, which EnhancedFragment treats as no title. Once the view exists, drawableRes is
 * placed into the icon of the empty view.
 */
package com.fenletix.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding
import com.fenletix.android.persistence.Entity
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.ui.R
import io.realm.kotlin.types.RealmObject

/**
 * List of database entities; its empty view shows the icon [drawableRes].
 */
abstract class RealmRecyclerViewFragment<G : Any, E, B : ViewBinding>(
    @DrawableRes private val drawableRes: Int,
    @StringRes titleRes: Int?,
    viewBinding: (LayoutInflater) -> B
) : RecyclerViewFragment<G, E, B>(titleRes ?: 0, null, viewBinding) where E : Entity, E : RealmObject {
    /**
     * Must be assigned from outside before it is first read; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var persistenceHelper: PersistenceHelper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ?. chain does nothing when there is no empty view or it has no R.id.icon child, so
        // such a layout simply shows no icon.
        emptyView?.findViewById<ImageView>(R.id.icon)?.setImageResource(drawableRes)
    }
}
