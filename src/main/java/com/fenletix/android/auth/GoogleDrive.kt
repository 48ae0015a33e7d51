package com.fenletix.android.auth

import android.accounts.AccountManager
import android.content.Context
import com.fenletix.android.preferences.Preferences
import com.google.api.client.googleapis.media.MediaHttpUploader
import com.google.api.client.http.InputStreamContent
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import kotlinx.coroutines.runBlocking
import java.io.InputStream

/** Google Drive's root URL (ending in "/"); empty means the `google_drive_url` resource */
object GoogleDriveUrl : Preferences<String>("googleDriveUrl", "")

/** Google Drive as the signed-in Google account ([ApplicationAccount]); null while nobody is signed in */
fun getDriveService(context: Context): Drive? {
    val token = ApplicationAccount(context, AccountManager.get(context)).googleIdToken ?: return null
    return Drive.Builder(NetHttpTransport(), JacksonFactory.getDefaultInstance()) { it.headers.authorization = "Bearer $token" }
        .setRootUrl(GoogleDriveUrl.get(context).ifEmpty { context.getString(R.string.google_drive_url) })
        .setApplicationName(context.packageName)
        .build()
}

/**
 * Uploads [inputStream] as the new file [name] into [folder] (empty or null: the root of [space]),
 * with [properties] and the app's [appPackageName] as app properties; [onProgress] follows the upload.
 */
suspend fun Drive.createFile(space: GoogleDriveSpace, inputStream: InputStream, mimeType: String, name: String, folder: String?,
                             appPackageName: String, properties: Map<String, String>,
                             onProgress: suspend (MediaHttpUploader) -> Unit): File {
    val metadata = File().setName(name).setMimeType(mimeType)
        .setParents(listOf(folder?.ifEmpty { null } ?: if (space == GoogleDriveSpace.DEFAULT) "root" else space.id))
        .setAppProperties(properties + ("appPackageName" to appPackageName))
    return files().create(metadata, InputStreamContent(mimeType, inputStream))
        .apply { mediaHttpUploader.setProgressListener { runBlocking { onProgress(it) } } }
        .execute()
}
