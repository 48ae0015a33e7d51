/*
 * Copies this stream to out in buffer-sized chunks until read returns a negative count, reporting
 * the running total to onProgress once with 0 and then after every write.
 */
package com.fenletix.android.support

import java.io.InputStream
import java.io.OutputStream

suspend fun InputStream.copyTo(
	out: OutputStream,
	bufferSize: Int = DEFAULT_BUFFER_SIZE,
	onProgress: suspend (Long) -> Unit
): Long {
	var bytesCopied: Long = 0
	onProgress(bytesCopied)
	val buffer = ByteArray(bufferSize)
	var bytes = read(buffer)
	while (bytes >= 0) {
		out.write(buffer, 0, bytes)
		bytesCopied += bytes
		onProgress(bytesCopied)
		bytes = read(buffer)
	}
	return bytesCopied
}
