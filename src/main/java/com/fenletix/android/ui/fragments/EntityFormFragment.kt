package com.fenletix.android.ui.fragments

import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding
import com.fenletix.android.persistence.Entity
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.ui.R
import io.realm.kotlin.types.RealmObject
import kotlinx.coroutines.withContext

/**
 * Form editing one database [entity].
 */
abstract class EntityFormFragment<E, B : ViewBinding> @JvmOverloads constructor(
    @StringRes titleRes: Int,
    var entity: E,
    viewBinding: ((LayoutInflater) -> B)? = null
) : FormFragment<B>(titleRes, viewBinding) where E : Entity, E : RealmObject {
    lateinit var persistenceHelper: PersistenceHelper

    /** Deletes the entity from the database */
    override suspend fun onDelete(): Int = withContext(ioDispatcher) {
        persistenceHelper.realm.write { findLatest(entity)?.let { delete(it) } }
        R.string.deleted
    }
}
