package com.fenletix.android.backup.model

/** A backup file [name] written at [uri] at [timestamp] (ms), holding the options of ids [selection] */
data class BackupFile(val name: String, val uri: String, val timestamp: Long, val selection: Array<String>)
