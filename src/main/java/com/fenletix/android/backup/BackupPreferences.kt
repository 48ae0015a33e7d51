package com.fenletix.android.backup

import com.fenletix.android.backup.model.BackupFile
import com.fenletix.android.preferences.CollectionPreferences
import com.fenletix.android.preferences.Preferences

object BackupPreferences {
    /** Backups written but not uploaded yet */
    object UnfinishedBackups : CollectionPreferences<BackupFile>(BackupFile::class, "unfinishedBackups")

    /** The Google Drive folder id backups are uploaded into; empty is the drive's root */
    object GoogleDriveFolder : Preferences<String>("googleDriveFolder", "")
}
