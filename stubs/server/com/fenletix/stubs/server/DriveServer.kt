// Stand-in for Google Drive's file upload (the v3 API's resumable upload, as the Drive client sends it) on localhost.
package com.fenletix.stubs.server

import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.GZIPInputStream

/**
 * Google Drive's upload on 127.0.0.1:[port] (0 = a free port), started by the constructor; [url] (ending with "/") is
 * the root URL the Drive client takes. Only requests with `Authorization: Bearer <[token]>` pass (others get 401).
 *
 * - `POST upload/drive/v3/files?uploadType=resumable` (JSON metadata) opens a session at `Location`; `PUT` there takes
 *   the content in chunks (`Content-Range`), answering 308 with the `Range` received until the last one, then the file.
 * Gzip-encoded bodies are read. Finished uploads are kept in [files].
 */
class DriveServer(private val token: String, port: Int = 0) : AutoCloseable {
	class DriveFile(val id: String, val metadata: Map<*, *>, val content: ByteArray)

	val files: MutableList<DriveFile> = java.util.Collections.synchronizedList(mutableListOf())

	private class Session(val metadata: Map<*, *>, val content: ByteArrayOutputStream = ByteArrayOutputStream())

	private val sessions = ConcurrentHashMap<String, Session>()
	private val json = ObjectMapper()
	private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

	val url: String get() = "http://127.0.0.1:${http.address.port}/"

	init {
		http.createContext("/") { exchange -> exchange.use { handle(it) } }
		http.start()
	}

	override fun close() = http.stop(0)

	private fun handle(ex: HttpExchange) {
		if (ex.requestHeaders.getFirst("Authorization") != "Bearer $token")
			return ex.reply(401, """{"error":{"code":401,"message":"Invalid Credentials"}}""")
		val body = ex.requestBody.readBytes()
			.let { if (ex.requestHeaders.getFirst("Content-Encoding") == "gzip") GZIPInputStream(it.inputStream()).readBytes() else it }
		val query = ex.requestURI.query.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
		val path = ex.requestURI.path.trim('/')
		when {
			path == "upload/drive/v3/files" && ex.requestMethod == "POST" && query["uploadType"] == "resumable" -> {
				val id = UUID.randomUUID().toString()
				sessions[id] = Session(if (body.isEmpty()) emptyMap<String, Any>() else json.readValue(body, Map::class.java))
				ex.responseHeaders.set("Location", "${url}upload/drive/v3/files?uploadType=resumable&upload_id=$id")
				ex.reply(200, "")
			}
			path == "upload/drive/v3/files" && ex.requestMethod == "PUT" -> {
				val id = query["upload_id"] ?: return ex.reply(400, "")
				val session = sessions[id] ?: return ex.reply(404, "")
				// "bytes 0-99/200", "bytes 0-99/*" or "bytes */200"
				val range = ex.requestHeaders.getFirst("Content-Range")?.removePrefix("bytes ") ?: "*/${body.size}"
				val start = range.substringBefore('-').toLongOrNull() ?: session.content.size().toLong()
				if (start != session.content.size().toLong()) return ex.reply(400, "")
				session.content.write(body)
				val total = range.substringAfter('/').toLongOrNull()
				if (total == null || session.content.size() < total) {
					// With no bytes received yet, this stub sends "bytes=0--1", whereas Drive
					// leaves the Range header out of the 308 reply.
					ex.responseHeaders.set("Range", "bytes=0-${session.content.size() - 1}")
					return ex.reply(308, "")
				}
				sessions.remove(id)
				store(session.metadata, session.content.toByteArray(), ex)
			}
			else -> ex.reply(404, "")
		}
	}

	private fun store(metadata: Map<*, *>, content: ByteArray, ex: HttpExchange) {
		val file = DriveFile(UUID.randomUUID().toString(), metadata, content)
		files += file
		ex.reply(200, json.writeValueAsString(mapOf("kind" to "drive#file", "id" to file.id, "name" to metadata["name"],
			"mimeType" to metadata["mimeType"], "size" to content.size.toString())))
	}

	private fun HttpExchange.reply(code: Int, body: String) {
		val bytes = body.toByteArray()
		responseHeaders.set("Content-Type", "application/json; charset=UTF-8")
		sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
		if (bytes.isNotEmpty()) responseBody.write(bytes)
	}
}
