// Stand-in for the server of the help pages (tests): serves a zip of the given pages, whole or from a byte range.
package com.fenletix.stubs

import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Answers HEAD and GET /help.zip with a zip holding [pages] (name to HTML). A GET with
 * `Range: bytes=<from>-` gets the bytes from there (206), at most [slice] bytes per answer, as a
 * server that sends a range in parts does.
 */
class HelpZipServer(pages: Map<String, String>, private val slice: Int = Int.MAX_VALUE) : AutoCloseable {
	val zip: ByteArray = ByteArrayOutputStream().also { out ->
		ZipOutputStream(out).use { zip -> pages.forEach { (name, html) -> zip.putNextEntry(ZipEntry(name)); zip.write(html.toByteArray()) } }
	}.toByteArray()

	private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
		createContext("/") { exchange ->
			exchange.use {
				val from = it.requestHeaders.getFirst("Range")?.let { range -> Regex("bytes=(\\d+)-").find(range)?.groupValues?.get(1)?.toInt() }
				when {
					it.requestURI.path != "/help.zip" -> it.sendResponseHeaders(404, -1)
					it.requestMethod == "HEAD" -> {
						it.responseHeaders.add("Content-Length", zip.size.toString())
						it.responseHeaders.add("Accept-Ranges", "bytes")
						it.sendResponseHeaders(200, -1)
					}
					else -> {
						val start = from ?: 0
						val end = minOf(zip.size, start + slice)
						if (from != null) it.responseHeaders.add("Content-Range", "bytes $start-${end - 1}/${zip.size}")
						it.sendResponseHeaders(if (from != null) 206 else 200, (end - start).toLong())
						it.responseBody.write(zip, start, end - start)
					}
				}
			}
		}
		start()
	}

	val url: String = "http://127.0.0.1:${server.address.port}/help.zip"

	override fun close() = server.stop(0)
}
