package com.fenletix.android.fs

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import androidx.annotation.StringRes
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.support.copyTo
import java.io.File
import java.io.FileFilter
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.UUID

val DIRECTORY_PRODUCTS: String
    get() = "Products"

/**
 * Get the preferred cache directory for an app
 * @return The cache directory, falling back to the internal cache directory
 */
fun Context.appCacheDir(storageIndex: Int? = null): File {
    val cacheFiles = externalCacheDirs
    // An index past the number of external cache dirs, or a null entry, falls back to the default
    // external cache dir and then to internal cache.
    return cacheFiles.getOrNull(storageIndex ?: FsPreferences.Storage.get(this)) ?: externalCacheDir ?: cacheDir
}

/**
 * @see File.copyRecursively
 */
suspend fun File.copyRecursively(destination: File,
                                 overwrite: Boolean = false,
                                 progressUpdater: (name: String?,
                                                   progress: Long,
                                                   total: Long) -> Unit = { _, _, _ -> },
                                 progressInBytes: Boolean = false,
                                 onError: (File, IOException) -> OnErrorAction = { _, exception -> throw exception }): Boolean =
        copyRecursively(destination = destination,
                        overwrite = overwrite,
                        deleteSource = false,
                        progressUpdater = progressUpdater,
                        progressInBytes = progressInBytes,
                        onError = onError)

/**
 * Copy this file and all its children to a new location specified by [destination].
 *
 * @param overwrite `true` if destination files should be overwritten, `false` otherwise.
 * @param deleteSource `true` if we should delete the source
 * @param progressUpdater A function that takes the current filename and the progress values
 *          to update the progress
 * @param progressInBytes Update progress byte-wise (if `true`) or file-count wise (if `false`)
 * @param onError What to do when an [IOException] was thrown.
 *
 * @return `true` if the operation succeeded, `false` otherwise.
 */
private suspend fun File.copyRecursively(destination: File,
                                         overwrite: Boolean,
                                         deleteSource: Boolean,
                                         progressUpdater: (name: String?,
                                                           progress: Long,
                                                           total: Long) -> Unit,
                                         progressInBytes: Boolean,
                                         onError: (File, IOException) -> OnErrorAction): Boolean {
    val progress = 0L
    // A total of 1 is sent before listing, so a progress display never divides by zero while the
    // file tree is being walked.
    progressUpdater(null, progress, 1L)

    val files = listFilesRecursively()
    val deletableDirs = mutableListOf<File>()
    // In byte mode the total is the sum of regular file sizes only; directories count as zero
    // bytes, matching the 0 added for each directory below.
    val totalFiles = if (progressInBytes) files.asSequence().filter(File::isFile).sumOf { it.length() }
    else files.size.toLong()
    progressUpdater(null, progress, totalFiles)

    var processedFiles = 0L
    files.forEach { iteratedPath ->
        // rewrite the path
        val targetPath = if (iteratedPath.absolutePath.startsWith(prefix = absolutePath))
            File(destination, iteratedPath.absolutePath.substring(absolutePath.length))
        else null

        // skip when there is no new target
        if (targetPath == null) return@forEach

        // we are on a directory: simply create the new directory
        if (iteratedPath.isDirectory) {
            try {
                progressUpdater(targetPath.name, processedFiles, totalFiles)
                if (!targetPath.exists() && !targetPath.mkdirs()) {
                    // The result of onError is ignored on this path, so a failed mkdirs never
                    // terminates the copy, and the source directory is not queued for deletion.
                    onError(targetPath, NoSuchFileException(targetPath, null, "The directory could not be created."))
                } else {
                    // Directories are queued in listing order, parent before child, so the
                    // reversed pass below deletes the deepest ones first.
                    if (deleteSource) deletableDirs.add(iteratedPath)
                }
            } catch (e: NoSuchFileException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                // onError is called here with a fresh exception of the same message, not the
                // caught one.
                if (onError(targetPath, NoSuchFileException(targetPath, null, "The directory could not be created.")) ==
                        OnErrorAction.TERMINATE)
                    return false
            }
            processedFiles += if (progressInBytes) 0L else 1L
        }
        // we are on a file: try to copy it to the target location
        else if (iteratedPath.isFile) {
            try {
                // A negative result means onError asked to terminate; otherwise the result is the
                // bytes copied in byte mode, and each file counts one in count mode.
                val add = copyRecursivelyFile(source = iteratedPath,
                                              destination = targetPath,
                                              progress = Pair(processedFiles,
                                                              totalFiles),
                                              overwrite = overwrite,
                                              deleteSource = deleteSource,
                                              progressUpdater = progressUpdater,
                                              progressInBytes = progressInBytes,
                                              onError = onError)
                if (add < 0) return false
                processedFiles += if (progressInBytes) add else 1L
            } catch (e: IOException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                // The error goes to onError with the source root, not the file that failed, so the
                // handler cannot tell which file it was.
                if (onError(this, e) == OnErrorAction.TERMINATE) return false
            }
        }
    }

    // delete the source directories once all the files were copied
    val deleteError = if (deleteSource) deletableDirs
            // reversed: the children come before their parents
            .reversed()
            .mapNotNull { dir ->
                try {
                    // Deletion runs only after every file has been handled, so a directory is
                    // never removed while files in it are still to be moved.
                    if (dir.delete()) null else dir
                } catch (e: FileSystemException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    dir
                }
            }
            .map { dir ->
                onError(dir,
                        FileSystemException(dir, null, "The directory could not be deleted!"))
            }
    else emptyList()
    // True only when every queued directory was deleted; the copy errors handled above through
    // onError do not change this result.
    return deleteError.isEmpty()
}

/**
 * Copy the file from one location to another
 *
 * @return The number of bytes copied (counted only when the progress is in bytes) or -1 to terminate
 */
@SuppressLint("UsableSpace")
private suspend fun copyRecursivelyFile(source: File,
                                        destination: File,
                                        progress: Pair<Long, Long>,
                                        overwrite: Boolean,
                                        deleteSource: Boolean,
                                        progressUpdater: (name: String?, progress: Long, total: Long) -> Unit,
                                        progressInBytes: Boolean,
                                        onError: (File, IOException) -> OnErrorAction): Long {
    // Make sure the target really has a parent, try to create otherwise
    val parentDir = destination.parentFile ?: return 0L
    if (!parentDir.exists() && !parentDir.mkdirs()) {
        return if (onError(parentDir,
                           NoSuchFileException(parentDir, null, "The directory could not be created.")) ==
                OnErrorAction.TERMINATE) -1L else 0L
    }

    // Make sure there is enough space left
    @Suppress("DEPRECATION")
    val freeDiskStorage = parentDir.usableSpace
    // Copying stops with an IOException when the parent has 200 MiB or less usable, here 200 *
    // 1024 * 1024 = 209,715,200 bytes, no matter how small the file is.
    if (freeDiskStorage <= 200 * 1024 * 1024) {
        throw IOException("No space left on device (${destination.usableSpace}B")
    }

    // Check whether we may overwrite
    if (destination.exists() && !overwrite)
        // Only reached when the file exists and overwrite is false, so it is thrown, not passed to
        // onError; the caller catches it as an IOException.
        throw FileAlreadyExistsException(source,
                                         destination,
                                         "The destination file already exists.")
    if (destination.exists() && !destination.delete())
        throw FileAlreadyExistsException(source,
                                         destination,
                                         "Tried to overwrite the destination, but failed to delete it.")

    // Actually copy the file (using a coroutine)
    // try to either keep up or show the progress
    var numberOfBytesCopied = 0L
    progressUpdater(destination.name, progress.first, progress.second)
    // Copies in 32 KiB chunks; the callback gets the running byte count, which is added to the
    // starting progress only when progress is measured in bytes.
    source.inputStream().use { input -> destination.outputStream().use { output -> input.copyTo(output,
                                32768) {
        if (progressInBytes) {
            numberOfBytesCopied = it
            progressUpdater(destination.name, progress.first + it, progress.second)
        }
    } } }

    // Return -1 if the source could not be deleted and we should terminate, the number of bytes copied otherwise
    return if (deleteSource) {
        // delete source if wanted
        if (!source.delete()) {
            if (onError(source, FileSystemException(source,
                                                    null,
                                                    "The directory could not be created.")) ==
                    OnErrorAction.TERMINATE)
                -1L else numberOfBytesCopied
        } else numberOfBytesCopied
    } else numberOfBytesCopied
}

/**
 * Get a temporary file for storing data we only need for a short time. It is
 * strongly recommended to delete the file after usage!
 * @return The temporary file
 */
fun Context.createTempFile(prefix: String = "app-"): File =
        File.createTempFile(prefix, null, appCacheDir())

/**
 * Get a file for an entity that we can use to store data
 *
 * @param directory The entity directory (i.e.
 *          [Environment.DIRECTORY_PICTURES] or [DIRECTORY_PRODUCTS])
 * @param extension The file extension
 * @param storageIndex The storage index (if required)
 *
 * @return The file if the directory was created/exists
 */
fun Context.entityFile(directory: String,
                       uuid: UUID?,
                       extension: String,
                       storageIndex: Int? = null): File? =
        if (uuid != null) {
            // A null uuid yields no file, so callers must handle null just as for unavailable
            // storage.
            val filename = uuid.filename(extension)
            namedFile(filename = filename,
                      directory = directory,
                      storageIndex = storageIndex)
        } else {
            null
        }

/**
 * Get the external storage directories for an app
 * @param type The constants for the getExternalStoragePublicDirectory method.
 *          null will return the default directories for an app
 * @return The external storage directories or an empty list if we were unable to get them
 */
fun Context.externalStorageAppDirectories(type: String? = null): List<File> =
        try {
            // Verify that external storage is currently mounted
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                // Unmounted volumes show up as null entries and are dropped, so list positions can
                // differ from the indexes used by externalStorageCount.
                getExternalFilesDirs(type)
                        .filterNotNull()
                        .toList()
            } else listOf()
        } catch (e: NullPointerException) {
            listOf()
        }

/**
 * Get the preferred external storage directory for an app
 * @param type The constants for the getExternalStoragePublicDirectory method.
 * null will return the default directory for an app
 * @param storageIndex The storage index (if required)
 * @return The external storage directory or null if we were unable to create/get it
 */
fun Context.externalStorageAppDirectory(type: String? = null, storageIndex: Int? = null): File? {
    val directories = externalStorageAppDirectories(type)
    // An out-of-range or unmounted preferred storage falls back to the first available external
    // directory; the result is null when none can be created.
    return (directories.getOrNull(storageIndex ?: FsPreferences.Storage.get(this))
            ?: directories.firstOrNull())
            ?.let {
                if (!it.exists() && !it.mkdirs()) null else it
            }
}

/**
 * Counts the null entries of unavailable volumes as well.
 */
fun Context.externalStorageCount(): Int = getExternalFilesDirs(null).size

/**
 * Produces names such as "<uuid>.jpg"; the extension is taken without a leading dot.
 */
fun UUID.filename(extension: String): String = "$this.$extension"


@StringRes
fun getExternalStorageErrorMessageId(): Int? {
    // Determine whether the external storage is writable
    return when (Environment.getExternalStorageState()) {
        /** sd card is present and mounted at its mount point with read/write access */
        Environment.MEDIA_MOUNTED -> null

        /** sd card is present but has a problem */
        Environment.MEDIA_BAD_REMOVAL -> R.string.error_sdcard_removed

        /** sd card is present but a filesystem check is in progress */
        Environment.MEDIA_CHECKING -> R.string.error_sdcard_checking

        /** sd card is present but cannot be mounted */
        Environment.MEDIA_NOFS -> R.string.error_sdcard_nofs

        /** sd card is present but mounted as read only */
        Environment.MEDIA_MOUNTED_READ_ONLY -> R.string.error_sdcard_ro

        /** sd card is present but shared via USB only */
        Environment.MEDIA_SHARED -> R.string.error_sdcard_usb

        /** sd card is present but is being removed */
        Environment.MEDIA_EJECTING -> R.string.error_sdcard_unmounted

        // sd card does not exists
        Environment.MEDIA_UNMOUNTED -> R.string.error_sdcard_unmounted

        // sd card does not exists
        Environment.MEDIA_REMOVED -> R.string.error_sdcard_removed

        // sd card does not exists
        Environment.MEDIA_UNKNOWN -> R.string.error_sdcard_nosd

        // sd card does not exists
        Environment.MEDIA_UNMOUNTABLE -> R.string.error_sdcard_not_mountable

        else -> R.string.error_unexpected
    }
}

/**
 * Get the file MIME-TYPE for a file
 * @return The file MIME-TYPE
 */
val File.mimeType: String
    get() = name.substringAfterLast(
            delimiter = '.',
            missingDelimiterValue = ""
    )
            .lowercase()
            .let {
                // Only the text after the last dot is used, so a name with no dot and unlisted
                // extensions both give application/octet-stream.
                when (it) {
                    "csv" -> "text/csv"
                    "html" -> "text/html"
                    "json" -> "application/json"
                    "jpg" -> "image/jpeg"
                    "pdf" -> "application/pdf"
                    "png" -> "image/png"
                    "txt" -> "text/plain"
                    "xml" -> "application/xml"
                    "zip" -> "application/zip"
                    else -> "application/octet-stream"
                }
            }

/**
 * Get all the files from this and all the child directories
 * @return The array of files
 */
suspend fun File.listFilesRecursively(filter: FileFilter? = null): Array<File> =
        listFiles(filter)?.flatMap { file ->
            mutableListOf(file)
                    .apply {
                        // Directories are added before their contents, so a listing always has a
                        // parent ahead of its children.
                        if (file.isDirectory)
                            addAll(file.listFilesRecursively(filter))
                    }
        }
                ?.toTypedArray()
                ?: emptyArray()

/**
 * @see File.copyRecursively
 */
suspend fun File.moveRecursively(destination: File,
                                 overwrite: Boolean = false,
                                 progressUpdater: (name: String?,
                                                   progress: Long,
                                                   total: Long) -> Unit = { _, _, _ -> },
                                 progressInBytes: Boolean = false,
                                 onError: (File, IOException) -> OnErrorAction = { _, exception -> throw exception }): Boolean =
        copyRecursively(destination = destination,
                        overwrite = overwrite,
                        deleteSource = true,
                        progressUpdater = progressUpdater,
                        progressInBytes = progressInBytes,
                        onError = onError)

suspend fun File.moveTo(destination: File,
                        overwrite: Boolean = false,
                        bufferSize: Int = DEFAULT_BUFFER_SIZE): Boolean =
        try {
            // A rename is tried first; when it fails the file is copied and the source deleted,
            // and the result is then the outcome of that delete.
            renameTo(destination) || copyTo(target = destination,
                                            overwrite = overwrite,
                                            bufferSize = bufferSize)
                    .let { delete() }
        } catch (e: IOException) {
            // Only IOException is turned into false; a copy without overwrite onto an existing
            // file raises one from the standard copyTo.
            false
        }

/**
 * Get a named file for our app...
 * @param filename The name of the file
 * @return The file or null if the directory is not available
 */
fun Context.namedFile(filename: String, directory: String? = null, storageIndex: Int? = null): File? =
        externalStorageAppDirectory(directory, storageIndex)?.let { directory -> File(directory, filename) }

/**
 * Convenience method to output to a file
 *
 * @param append Whether to append or not (default: false)
 * @return The file output stream
 */
fun File.outputStream(append: Boolean = false): FileOutputStream = FileOutputStream(this, append)

/**
 * Get the product photo file of a product
 * @return The filled file or null if an error occurred
 *
 * @see Context.entityFile
 */
fun UUID.photoFile(context: Context): File? =
        context.entityFile(directory = Environment.DIRECTORY_PICTURES,
                           uuid = this,
                           extension = "jpg")

/**
 * Get the product photo file of a barcode
 * @return The filled file or null if an error occurred
 */
fun String.productPhotoFile(context: Context, storageIndex: Int? = null): File? =
        context.namedFile(filename = "barcode-${this}.jpg",
                          directory = DIRECTORY_PRODUCTS,
                          storageIndex = storageIndex)

/**
 * Get the product photo file of a product
 * @return The filled file or null if an error occurred
 *
 * @see Context.entityFile
 */
fun UUID.productPhotoFile(context: Context, storageIndex: Int? = null): File? =
        context.entityFile(directory = DIRECTORY_PRODUCTS,
                           uuid = this,
                           extension = "jpg",
                           storageIndex = storageIndex)

/**
 * @return `true` if the files are equal
 *
 * @see InputStream.sameAs
 */
fun File.sameAs(other: File, bufferSize: Int = DEFAULT_BUFFER_SIZE): Boolean =
        inputStream()
                .buffered(bufferSize)
                .use { input1 -> other
                        .inputStream()
                        .buffered(bufferSize)
                        .use(input1::sameAs) }

/**
 * @return `true` if both streams have the same content
 */
fun InputStream.sameAs(other: InputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Boolean {
    val buffer1 = ByteArray(bufferSize)
    val buffer2 = ByteArray(bufferSize)
    var read1 = read(buffer1)
    var read2 = other.read(buffer2)
    var same = true
    // Loops on this stream's reads; the other stream is read in lockstep with a buffer of the same
    // size, so chunks with the same count are compared position by position.
    while (read1 >= 0) {
        // compare the chunks byte by byte, an empty chunk counts as a difference
        if (read1 == read2 && (0 until read1)
                        .map { buffer1[it] == buffer2[it] }
                        .takeIf { it.isNotEmpty() }
                        ?.reduce { acc, equal -> acc && equal } == true) {
            read1 = read(buffer1)
            read2 = other.read(buffer2)
        } else {
            read1 = -1
            same = false
        }
    }
    // Equal only if this stream ran out and the other is also at its end; a longer other stream
    // leaves read2 >= 0 and yields false.
    return same && read2 < 0
}

/**
 * Use the temporary file in a closure
 */
suspend inline fun <T> Context.withTempFile(body: suspend (File) -> T): T =
        createTempFile().let {
            try {
                body(it)
            } finally {
                // The temp file is deleted even when the body throws; a delete failure is ignored.
                it.delete()
            }
        }
