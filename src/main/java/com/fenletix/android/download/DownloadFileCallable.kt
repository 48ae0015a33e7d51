/*
 * Downloads a URL into a file as a resumable coroutine task, reporting progress and failure
 * through callbacks handed to the base DownloadCallable. doWork first gets the length from a HEAD
 * request and resumes from the size of any existing file. It then repeats tryDownload while the
 * bytes written disagree with that length and the last attempt read data. tryDownload asks for the
 * rest with a Range header, appends when the range was honoured, and otherwise rewrites the file
 * from the start.
 */
package com.fenletix.android.download

import android.content.Context
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.fenletix.android.fs.outputStream
import com.fenletix.android.network.headRequest
import com.fenletix.android.support.copyTo
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.UUID
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal class DownloadFileCallable(context: Context, uuid: UUID, private val url: URL, private val file: File,
                                    onProgress: suspend (UUID, Long?, Long?, Boolean, String?, String?, Int?) -> Unit,
                                    onFailed: suspend (id: Int, title: String, message: String?) -> Unit) :
		DownloadCallable(context, uuid,  true, onProgress, onFailed) {

	private val allowResume: Boolean = true
	private val headers: Map<String, String> = emptyMap()

	override suspend fun doWork() {
		onProgress(0, 0, null, null)
		try {
			waitForInternetConnection()
			val length: Long? = tryToGetLength()
			// An existing 4000-byte file makes the first attempt request "bytes=4000-".
			var readBytes: Long = if (allowResume && file.exists()) file.length() else 0
			onProgress(readBytes, length ?: -1, null, null)
			var doItAgain: Boolean
			do {
				val (totalRead, incorrectLength, fileExists) = tryDownload(length, readBytes)

				// Adds the file's growth, so readBytes keeps matching the file size even after a
				// full rewrite.
				readBytes += totalRead
				// Stops when the length is unknown or matches, or when an attempt read nothing, so
				// empty responses cannot loop forever.
				doItAgain = incorrectLength && fileExists
			} while (doItAgain)
			onProgress(length ?: -1, length ?: -1, null, null)
		} catch (ex: IOException) {
			// The failure is reported and the exception rethrown, so the caller still sees the
			// error.
			onFailed(notificationFailedId,
					context.getString(R.string.download_failed_title),
					context.getString(R.string.download_failed_message))

			throw ex
		} catch (ex: InterruptedException) {
			// The partial file is removed, so a later run starts from zero.
			file.delete()
			throw ex
		}
	}

	override val firebaseAnalyticsParams: Map<String, Any>
		get() = mapOf("source" to url.toString(),
				"destination" to file.absolutePath)

	/**
	 * @return the length or null if it is unknown
	 */
	private suspend fun tryToGetLength(): Long? {
		val value = if (!allowResume) {
			null
		} else {
			url.headRequest().first
		}
		// Throws if the coroutine was cancelled during the HEAD request.
		currentCoroutineContext().ensureActive()
		return value
	}

	/**
	 * @return a triple of (growth of the file in this attempt, length mismatch, any data read)
	 * @throws IOException
	 */
	private suspend fun tryDownload(length: Long?, readBytes: Long): Triple<Long, Boolean, Boolean> {
		val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
		headers.forEach { connection.setRequestProperty(it.key, it.value) }
		if (readBytes > 0) {
			connection.setRequestProperty("Range", "bytes=$readBytes-")
		}

		val input = connection.getInputStream().buffered()
		// A server that ignores the Range header sends the whole body, so the file starts over.
		val resumed = readBytes > 0 &&
				(connection !is HttpURLConnection || connection.responseCode == HttpURLConnection.HTTP_PARTIAL)
		// The position in the file where this response's bytes land.
		val offset = if (resumed) readBytes else 0L

		var chunkCount = 0
		val totalRead = input.use { inp ->
			file.outputStream(resumed).buffered().use { out ->
				inp.copyTo(out, DEFAULT_BUFFER_SIZE) { bytesRead ->
					currentCoroutineContext().ensureActive()
					// Reports progress only once every 64 chunks.
					if (++chunkCount % 64 == 0) {
						onProgress(offset + bytesRead, length ?: -1, null, null)
					}
				}
			}
		}

		// if the length did not match and at least some data was read - try again
		return Triple(offset + totalRead - readBytes, (length != null && offset + totalRead != length), (totalRead > 0))
	}
}
