package com.fenletix.android.backup.model

/**
 * What a backup can hold: the directory [path] (relative to each external storage root; "private"
 * is the app's private directory, null everything), only the file names [filter] accepts.
 */
data class BackupOption(val path: String?, val filter: ((String) -> Boolean)?)
