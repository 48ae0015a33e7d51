/*
 * Sync states of a stored record, each paired with a cloud icon drawable.
 */
package com.fenletix.android.persistence

import androidx.annotation.DrawableRes

enum class SyncStatus(@DrawableRes val iconId: Int) {
    LOCAL(R.drawable.ic_cloud_upload),
    SYNCED(R.drawable.ic_cloud_done),
    OUTDATED(R.drawable.ic_cloud_off)
}
