// Stand-in for an outside tile server (tests): draws each /{z}/{x}/{y}.png tile on request.
package com.fenletix.stubs

import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

/**
 * Answers GET /{z}/{x}/{y}.png with a 256 px PNG whose colour is drawn from z, x and y; with [key]
 * set, only requests whose query holds `key=<key>` get a tile (others 403). [requests] lists the
 * paths asked for.
 */
class TileServer(private val key: String? = null) : AutoCloseable {
	val requests = CopyOnWriteArrayList<String>()
	private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
		createContext("/") { exchange ->
			exchange.use {
				val path = it.requestURI.path
				requests += path
				val zxy = Regex("^/(\\d+)/(\\d+)/(\\d+)\\.png$").find(path)?.groupValues?.drop(1)?.map(String::toInt)
				val allowed = key == null || it.requestURI.query?.split("&")?.contains("key=$key") == true
				if (zxy == null || !allowed) {
					it.sendResponseHeaders(if (allowed) 404 else 403, -1)
				} else {
					val body = tile(zxy[0], zxy[1], zxy[2])
					it.responseHeaders.add("Content-Type", "image/png")
					it.sendResponseHeaders(200, body.size.toLong())
					it.responseBody.write(body)
				}
			}
		}
		start()
	}

	/** The template of this server's tiles, as a map server's URL takes it. */
	val url: String = "http://127.0.0.1:${server.address.port}/{z}/{x}/{y}.png"

	private fun tile(z: Int, x: Int, y: Int): ByteArray {
		val image = BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB)
		image.createGraphics().apply {
			color = Color((z * 40) % 256, (x * 7) % 256, (y * 13) % 256)
			fillRect(0, 0, 256, 256)
			dispose()
		}
		return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
	}

	override fun close() = server.stop(0)
}
