package com.fenletix.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding
import com.fenletix.android.persistence.Entity
import com.fenletix.android.persistence.IdEntity
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.SynchronizableEntity
import com.fenletix.android.persistence.markDeleted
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
    /**
     * Must be set before onDelete runs, which reads its realm.
     */
    lateinit var persistenceHelper: PersistenceHelper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An entity without an id is not stored yet: only a stored one offers its deletion
        isNew = (entity as? IdEntity)?.id == null
    }

    /**
     * Deletes the entity from the database; a synchronized one (as the lists hand it over: an
     * unmanaged copy) is marked deleted and stored, so synchronization pushes the deletion.
     */
    override suspend fun onDelete(): Int = withContext(ioDispatcher) {
        // A local copy gives the write block one fixed value even if entity is reassigned
        // meanwhile. It also allows the smart cast to SynchronizableEntity, which the var property
        // would not.
        val entity = entity
        persistenceHelper.realm.write {
            // findLatest gives the live version inside this write. When it returns null there is
            // nothing stored to delete, and nothing happens.
            if (entity is SynchronizableEntity) markDeleted(entity) else findLatest(entity)?.let { delete(it) }
        }
        R.string.deleted
    }
}
