/*
 * Packs app data directories into a zip written to a caller-supplied file stream, reporting
 * progress through an optional suspend callback. backup first resolves the selected options into
 * (directory, entry prefix, filter) triples, then makes two passes over them. countFiles totals
 * the file count and byte size, and zip copies each file while advancing processed counters
 * against those totals. The counters are instance state that nothing resets, so a second backup on
 * the same runner starts from the previous totals.
 */
package com.fenletix.android.backup.workers

import android.content.Context
import android.os.Environment
import com.fenletix.android.backup.R
import com.fenletix.android.backup.model.BackupOption
import com.fenletix.android.support.formatBytes
import kotlinx.coroutines.CoroutineDispatcher
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.floor

class BackupRunner(val applicationContext: Context, val ioDispatcher: CoroutineDispatcher) {

    var updater: (suspend (progress: Int, message: CharSequence) -> Unit)? = null
    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
    var filesCount: Long = 0
    var processedCount: Long = 0
    var filesSize: Long = 0
    var processedSize: Long = 0

    @Throws(IOException::class)
    suspend fun backup(selected: List<BackupOption>, outputStream: FileOutputStream) {
        val internalDir = applicationContext.filesDir.parentFile
            ?: throw FileNotFoundException("${applicationContext.filesDir} has no parent")
        // Any option without a path means everything: the internal dir under "private", plus the
        // parent of each external root, prefixed by its index. Roots whose parent is null are
        // dropped before indexing, so the prefixes stay contiguous.
        val folders = if (selected.any { it.path == null }) {
            listOf(Triple(internalDir, "private", null as FileFilter?)) +
                    externalDirectoryRoots().asSequence().mapNotNull {
                        it.parentFile
                    }.mapIndexed { i, it ->
                        Triple(it, i.toString(), null)
                    }.toList()
        } else {
            selected.asSequence().map {
                // Directories always pass so that the recursion can descend into them
                Pair(it, it.filter?.let { FileFilter { f -> f.isDirectory || it(f.name) } })
            }.mapNotNull {
                it.first.path?.let { path ->
                    Pair(path, it.second)
                }
            }.map {
                // Other paths resolve against every external root itself, not its parent. For
                // example, "Music" with two roots gives the prefixes "0/Music" and "1/Music".
                if (it.first == "private") {
                    listOf(Triple(internalDir, "private", it.second))
                } else {
                    externalDirectoryRoots().asSequence()
                        .mapIndexed { index, file -> Pair(index, file.resolve(it.first)) }
                        .map { pair -> Pair("${pair.first}${File.separator}${it.first}", pair.second) }
                        .map { pair -> Triple(pair.second, pair.first, it.second) }
                        .toList()
                }
            }.flatMap { it }.toList()
        }

        ZipOutputStream(BufferedOutputStream(outputStream)).use { stream ->
            // Count files
            updater?.invoke(-1, applicationContext.getString(R.string.backup_preparing_backup))
            // Counting has to finish before zipping starts, because zip divides by filesSize to
            // compute progress.
            folders.forEach { countFiles(it.first, it.third) }

            // Create zip
            folders.forEach { zip(stream, it.second, it.first, it.third) }
        }
    }

    /**
     * Only directories that pass the filter are descended into, so filtered options wrap their
     * name filter to always accept directories.
     */
    fun countFiles(dir: File, filter: FileFilter?) {
        if (dir.exists() && dir.isDirectory && dir.canRead()) {
            dir.listFiles(filter)?.forEach {
                if (it.isFile) {
                    filesCount++
                    filesSize += it.length()
                }
                if (it.isDirectory) {
                    countFiles(it, filter)
                }
            }
        }
    }

    /**
     * Returns nothing unless external storage is mounted. Null entries, which stand for
     * unavailable volumes, and unreadable dirs are dropped.
     */
    fun externalDirectoryRoots(): ArrayList<File> {
        val fileList: Array<File?> = when {
            Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED ->
                applicationContext.getExternalFilesDirs(null)
                    ?: arrayOf(applicationContext.getExternalFilesDir(null))
            else -> emptyArray()
        }

        return fileList.asSequence().filterNotNull()
            .filter { dir -> dir.exists() && dir.isDirectory && dir.canRead() }
            .toCollection(ArrayList())
    }

    @Throws(IOException::class)
    suspend fun zip(stream: ZipOutputStream,
            relativePath: String,
            directory: File,
            filter: FileFilter?) {
        files(directory, filter).forEach {
            // The entry name is the prefix plus the path relative to directory. For example,
            // directory /a/b, file /a/b/c/d.txt and prefix "private" give "private/c/d.txt".
            val targetName = StringBuilder(relativePath)
                .append(File.separator)
                .append(it.absolutePath.substring(directory.absolutePath.length + 1))
                .toString()
            // When filesSize is 0 the division yields NaN, which toInt turns into 0.
            val progress = floor(100.0 * processedSize / filesSize).toInt()
            updater?.invoke(progress, "$processedCount/$filesCount (${formatBytes(processedSize)}/${formatBytes(filesSize)})")
            stream.putNextEntry(ZipEntry(targetName))
            BufferedInputStream(FileInputStream(it), DEFAULT_BUFFER_SIZE).use { input ->
                var count = input.read(buffer, 0, DEFAULT_BUFFER_SIZE)
                var i = 0
                while (count != -1) {
                    stream.write(buffer, 0, count)
                    processedSize += count
                    count = input.read(buffer, 0, DEFAULT_BUFFER_SIZE)
                    // The post-increment fires on the first read (i = 0) and then on every
                    // hundredth. With the 8192-byte buffer, that is roughly one update per 800 KiB
                    // copied.
                    if (i++ % 100 == 0) {
                        val percent = floor(100.0 * processedSize / filesSize).toInt()
                        updater?.invoke(percent, "$processedCount/$filesCount (${formatBytes(processedSize)}/${formatBytes(filesSize)})")
                    }
                }
            }
            // The count rises only after a file is fully written, so the message shows completed
            // files, not the one in progress.
            processedCount++
        }
    }

    companion object {
        @JvmStatic
        fun files(dir: File, filter: FileFilter?): java.util.ArrayList<File> {
            val list = java.util.ArrayList<File>()
            if (dir.exists() && dir.isDirectory && dir.canRead()) {
                dir.listFiles(filter)?.forEach {
                    if (it.isFile) {
                        list.add(it)
                    }
                    if (it.isDirectory) {
                        list.addAll(files(it, filter))
                    }
                }
            }

            return list
        }
    }
}
