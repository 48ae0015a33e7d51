package com.fenletix.android.backup

import androidx.annotation.StringRes
import com.fenletix.android.backup.model.BackupOption

/** The options a backup can hold, by id: everything, the private data, and what plugins register */
object BackupRegistry {
    val backupOptions: MutableMap<String, BackupOption> =
        mutableMapOf("all" to BackupOption(null, null), "private" to BackupOption("private", null))

    /**
     * Offers the directory [dir] of the external storage (its files [fileFilterPredicate] accepts)
     * under [key]; [label], [openable] and [checked] are for a backup screen, which this app has not.
     */
    @Suppress("UNUSED_PARAMETER")
    fun registerDirectory(key: String, @StringRes label: Int, dir: String, openable: Boolean, checked: Boolean = false,
                          fileFilterPredicate: ((String) -> Boolean)? = null) {
        backupOptions[key] = BackupOption(dir, fileFilterPredicate)
    }
}
