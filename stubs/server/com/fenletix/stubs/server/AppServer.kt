// Stand-in for the app's own server: GraphQL and REST on localhost, keeping what it receives in memory.
package com.fenletix.stubs.server

import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import graphql.ExecutionInput
import graphql.GraphQL
import graphql.GraphQLContext
import graphql.execution.CoercedVariables
import graphql.language.StringValue
import graphql.language.Value
import graphql.schema.Coercing
import graphql.schema.CoercingParseLiteralException
import graphql.schema.DataFetchingEnvironment
import graphql.schema.GraphQLScalarType
import graphql.schema.idl.RuntimeWiring
import graphql.schema.idl.SchemaGenerator
import graphql.schema.idl.SchemaParser
import okhttp3.MultipartReader
import okio.buffer
import okio.source
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The app's server on 127.0.0.1:[port] (0 = a free port), started by the constructor; [url] ends with "/".
 *
 * - `POST graphql`: Apollo's JSON request (query, operationName, variables), schema [SCHEMA].
 * - `GET auth/token`: issues a new device token (text). `Authorization: Bearer <token>` names the device;
 *   a token this server never issued gets 401 everywhere else, a request without one is anonymous.
 * - `POST auth/google` (form or query field `idToken`): assigns the Google account to the calling device.
 * - `POST mapOverlays/<uuid>/image` (multipart part "image"), `GET mapOverlays/<uuid>/image`,
 *   `POST mapOverlays/<uuid>/tiles` (multipart part "tiles"): overlay files, kept in [files].
 *
 * Synchronized rows (ApiKey, MapOverlay, MapServer) are stored as sent; a row whose stored copy has a
 * later updatedAt is not overwritten and the stored copy is returned instead (rows left out of the
 * reply were accepted). fetchNew gives the rows updated after `since`; mapServers the public ones.
 */
class AppServer(port: Int = 0) : AutoCloseable {
	data class Info(
		val appVersion: String = "0.0.0",
		val backendVersion: String = "stub",
		val requiresVersion: String = "0.0.0",
		val rateItEnabled: Boolean = false,
		val announcementEnabled: Boolean = false,
		val announcementTitle: String = "",
		val announcementIcon: String = "",
		val announcementContent: String = "",
		val announcementOneTime: Boolean = false,
		val announcementActionId: String = "",
		val announcementIsTest: Boolean = false,
		val premiumAdditionalInfo: String = "{}",
		val premiumForFree: Boolean = false
	)

	class Device(val id: String) {
		@Volatile var googleIdToken: String? = null
		@Volatile var messagingToken: String? = null
	}

	/** What `info` answers; tests set it. */
	@Volatile var info = Info()

	/** Issued device tokens. */
	val devices = ConcurrentHashMap<String, Device>()

	/** Overlay files by "image/<uuid>" and "tiles/<uuid>". */
	val files = ConcurrentHashMap<String, ByteArray>()

	private val rows = HashMap<String, MutableMap<String, Map<String, Any?>>>()
	private val anchors = HashMap<String, Map<String, Any?>>()
	private val json = ObjectMapper()
	private val graphQL = GraphQL.newGraphQL(schema()).build()
	private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

	val url: String get() = "http://127.0.0.1:${http.address.port}/"

	init {
		http.createContext("/") { exchange -> exchange.use { handle(it) } }
		http.start()
	}

	override fun close() = http.stop(0)

	private fun handle(ex: HttpExchange) {
		val path = ex.requestURI.path.trim('/').split('/')
		if (path == listOf("auth", "token")) {
			val token = UUID.randomUUID().toString()
			devices[token] = Device(UUID.randomUUID().toString())
			return ex.reply(200, token.toByteArray(), "text/plain")
		}
		val bearer = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
		val device = bearer?.let { devices[it] ?: return ex.reply(401) }
		when {
			path == listOf("graphql") && ex.requestMethod == "POST" -> {
				val request = json.readValue(ex.requestBody, Map::class.java)
				@Suppress("UNCHECKED_CAST")
				val input = ExecutionInput.newExecutionInput(request["query"] as String)
					.operationName(request["operationName"] as String?)
					.variables(request["variables"] as Map<String, Any?>? ?: emptyMap())
					.localContext(device)
					.build()
				ex.reply(200, json.writeValueAsBytes(graphQL.execute(input).toSpecification()), "application/json")
			}
			path == listOf("auth", "google") && ex.requestMethod == "POST" -> {
				val idToken = form(ex)["idToken"]
				when {
					device == null -> ex.reply(401)
					idToken.isNullOrBlank() -> ex.reply(400)
					else -> ex.reply(200).also { device.googleIdToken = idToken }
				}
			}
			path.size == 3 && path[0] == "mapOverlays" && path[2] in setOf("image", "tiles") -> {
				val key = "${path[2]}/${UUID.fromString(path[1])}"
				if (ex.requestMethod == "GET") files[key]?.let { ex.reply(200, it, "application/octet-stream") } ?: ex.reply(404)
				else part(ex, path[2])?.let { files[key] = it; ex.reply(200) } ?: ex.reply(400)
			}
			else -> ex.reply(404)
		}
	}

	private fun HttpExchange.reply(code: Int, body: ByteArray = ByteArray(0), type: String = "text/plain") {
		responseHeaders.set("Content-Type", type)
		sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
		if (body.isNotEmpty()) responseBody.write(body)
	}

	/** Query and url-encoded form fields. */
	private fun form(ex: HttpExchange): Map<String, String> =
		listOfNotNull(ex.requestURI.rawQuery, ex.requestBody.readBytes().decodeToString())
			.flatMap { it.split('&') }
			.mapNotNull { field -> field.split('=', limit = 2).takeIf { it.size == 2 } }
			.associate { (k, v) -> k to java.net.URLDecoder.decode(v, "UTF-8") }

	/** The body of the multipart part [name], or null. */
	private fun part(ex: HttpExchange, name: String): ByteArray? {
		val boundary = Regex("boundary=\"?([^\";]+)").find(ex.requestHeaders.getFirst("Content-Type") ?: "")
			?.groupValues?.get(1) ?: return null
		return MultipartReader(ex.requestBody.source().buffer(), boundary).use { reader ->
			generateSequence { reader.nextPart() }
				.firstOrNull { it.headers["Content-Disposition"]?.contains("name=\"$name\"") == true }
				?.body?.readByteArray()
		}
	}

	private fun instant(row: Map<String, Any?>, field: String) = row[field] as Instant

	@Suppress("UNCHECKED_CAST")
	private fun synchronize(kind: String, env: DataFetchingEnvironment): List<Map<String, Any?>> = synchronized(rows) {
		val table = rows.getOrPut(kind) { LinkedHashMap() }
		env.getArgument<List<Map<String, Any?>>>("items")!!.mapNotNull { item ->
			val id = item["id"] as String
			val stored = table[id]
			if (stored != null && instant(stored, "updatedAt") > instant(item, "updatedAt")) stored
			else null.also { table[id] = (stored.orEmpty() + item + ("__kind" to kind)) }
		}
	}

	private fun fetchNew(env: DataFetchingEnvironment): Map<String, Any?> = synchronized(rows) {
		val since = env.getArgument<Instant>("since")!!
		val found = rows[env.getArgument<String>("type")].orEmpty().values
			.filter { instant(it, "updatedAt") > since }
			.sortedWith(compareBy({ instant(it, "updatedAt") }, { it["id"] as String }))
		page(found, env)
	}

	private fun page(found: List<Map<String, Any?>>, env: DataFetchingEnvironment) = mapOf(
		"nodes" to found.drop(env.getArgument<Int>("skip")!!).take(env.getArgument<Int>("limit")!!),
		"totalCount" to found.size
	)

	@Suppress("UNCHECKED_CAST")
	private fun synchronizeAnchor(env: DataFetchingEnvironment): Boolean = synchronized(anchors) {
		val anchor = env.getArgument<Map<String, Any?>>("anchor")!!
		val state = env.getArgument<Map<String, Any?>>("state")!!
		val token = anchor["token"] as String
		val points = (anchors[token]?.get("points") as List<Map<String, Any?>>?).orEmpty()
			.filter { it["anchorId"] == anchor["id"] }.associateBy { it["id"] } +
				env.getArgument<List<Map<String, Any?>>>("points")!!.associateBy { it["id"] }
		anchors[token] = state + mapOf(
			"anchor" to anchor,
			"points" to points.values.sortedBy { instant(it, "createdAt") },
			"deviceId" to (env.getLocalContext<Device?>()?.id ?: anchor["id"])
		)
		true
	}

	/** Boats that share an anchor within [NEARBY_METRES] of the given point, nearest first. */
	private fun nearbyVessels(env: DataFetchingEnvironment): List<Map<String, Any?>> = synchronized(anchors) {
		val lat = env.getArgument<Double>("latitude")!!
		val lng = env.getArgument<Double>("longitude")!!
		anchors.values
			.map { it to metres(lat, lng, it["latitude"] as Double, it["longitude"] as Double) }
			.filter { it.second <= NEARBY_METRES }
			.sortedBy { it.second }
			.map { (boat, _) ->
				@Suppress("UNCHECKED_CAST")
				mapOf("id" to (boat["anchor"] as Map<String, Any?>)["id"], "device" to mapOf("id" to boat["deviceId"]),
					"name" to boat["boatName"], "latitude" to boat["latitude"], "longitude" to boat["longitude"],
					"bearing" to null, "speed" to null, "createdAt" to boat["timestamp"])
			}
	}

	private fun schema() = SchemaGenerator().makeExecutableSchema(SchemaParser().parse(SCHEMA), RuntimeWiring.newRuntimeWiring()
		.scalar(scalar("Instant", { Instant.from(OffsetDateTime.parse(it)) }, { INSTANT_FORMAT.format(it as Instant) }))
		.scalar(scalar("UUID", { UUID.fromString(it).toString() }, { it.toString() }))
		.type("Node") { type ->
			type.typeResolver { env -> env.schema.getObjectType(env.getObject<Map<String, Any?>>()["__kind"] as String) }
		}
		.type("Query") { type ->
			type.dataFetcher("info") { info }
				.dataFetcher("fetchNew") { fetchNew(it) }
				.dataFetcher("mapServers") { env ->
					synchronized(rows) {
						page(rows["MapServer"].orEmpty().values
							.filter { it["isPublic"] == true && it["deletedAt"] == null }
							.sortedWith(compareBy({ it["order"] as Int }, { it["name"] as String })), env)
					}
				}
				.dataFetcher("getRemoteAnchor") { env -> synchronized(anchors) { anchors[env.getArgument<String>("token")] } }
				.dataFetcher("nearbyVessels") { nearbyVessels(it) }
		}
		.type("Mutation") { type ->
			type.dataFetcher("setMessagingToken") { env ->
				env.getLocalContext<Device?>()?.also { it.messagingToken = env.getArgument("token") } != null
			}
				.dataFetcher("synchronizeAnchor") { synchronizeAnchor(it) }
				.dataFetcher("synchronizeApiKeys") { synchronize("ApiKey", it) }
				.dataFetcher("synchronizeMapOverlays") { synchronize("MapOverlay", it) }
				.dataFetcher("synchronizeMapServers") { synchronize("MapServer", it) }
		}
		.build())

	private fun scalar(name: String, parse: (String) -> Any, print: (Any) -> String): GraphQLScalarType =
		GraphQLScalarType.newScalar().name(name).coercing(object : Coercing<Any, String> {
			override fun serialize(value: Any, context: GraphQLContext, locale: Locale) = print(value)
			override fun parseValue(input: Any, context: GraphQLContext, locale: Locale) = parse(input as String)
			override fun parseLiteral(input: Value<*>, variables: CoercedVariables, context: GraphQLContext, locale: Locale) =
				parse((input as? StringValue)?.value ?: throw CoercingParseLiteralException("$name must be a string"))
		}).build()

	companion object {
		const val NEARBY_METRES = 50_000.0

		private val INSTANT_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").withZone(ZoneOffset.UTC)

		private fun metres(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
			val r = Math.PI / 180
			val h = sin((lat2 - lat1) * r / 2).pow(2) + cos(lat1 * r) * cos(lat2 * r) * sin((lng2 - lng1) * r / 2).pow(2)
			return 2 * 6_371_000 * asin(sqrt(h))
		}

		/** The operations and fields of the app's operation documents (com.fenletix.logbook.graphql). */
		val SCHEMA = """
			scalar Instant
			scalar UUID
			enum TileServerType { BASE OVERLAY }
			enum SyncType { ApiKey MapOverlay MapServer }
			interface Node { id: ID! }
			type ApiKey implements Node { id: ID! originId: UUID name: String! key: String! createdAt: Instant! updatedAt: Instant! deletedAt: Instant }
			type MapOverlay implements Node { id: ID! originId: UUID name: String! south: Float! west: Float! north: Float! east: Float!
				editorLatitude: Float editorLongitude: Float editorZoom: Int editorTransparency: Int createdAt: Instant! updatedAt: Instant! deletedAt: Instant }
			type MapServer implements Node { id: ID! originId: UUID name: String! url: String! order: Int! type: TileServerType! isPublic: Boolean!
				zoomMin: Int! zoomMax: Int! downloadable: Boolean! downloadUrl: String mirrors: String! retina: String! attribution: String!
				createdAt: Instant! updatedAt: Instant! deletedAt: Instant }
			type NodePage { nodes: [Node!]! totalCount: Int! }
			type MapServerPage { nodes: [MapServer!]! totalCount: Int! }
			type Info { appVersion: String! backendVersion: String! requiresVersion: String! rateItEnabled: Boolean! announcementEnabled: Boolean!
				announcementTitle: String! announcementIcon: String! announcementContent: String! announcementOneTime: Boolean!
				announcementActionId: String! announcementIsTest: Boolean! premiumAdditionalInfo: String! premiumForFree: Boolean! }
			type Anchor { id: ID! originId: UUID latitude: Float! longitude: Float! radius: Float coordinates: [Float!]! isActive: Boolean!
				createdAt: Instant! updatedAt: Instant! }
			type AnchorPoint { id: ID! originId: UUID anchorId: UUID! latitude: Float! longitude: Float! createdAt: Instant! updatedAt: Instant! }
			type RemoteAnchor { boatName: String! latitude: Float! longitude: Float! timestamp: Instant! anchor: Anchor! points: [AnchorPoint!]! }
			type Device { id: ID! }
			type Vessel { id: ID! device: Device! name: String! latitude: Float! longitude: Float! bearing: Float speed: Float createdAt: Instant! }
			type Query {
				info: Info!
				fetchNew(type: SyncType!, since: Instant!, skip: Int!, limit: Int!): NodePage
				mapServers(skip: Int!, limit: Int!): MapServerPage
				getRemoteAnchor(token: String!): RemoteAnchor
				nearbyVessels(latitude: Float!, longitude: Float!): [Vessel!]!
			}
			input ApiKeySync { id: ID! originId: UUID name: String! key: String! createdAt: Instant! updatedAt: Instant! deletedAt: Instant }
			input MapOverlaySync { id: ID! originId: UUID name: String! south: Float! west: Float! north: Float! east: Float!
				createdAt: Instant! updatedAt: Instant! deletedAt: Instant }
			input MapServerSync { id: ID! originId: UUID name: String! url: String! order: Int! type: TileServerType! isPublic: Boolean!
				zoomMin: Int zoomMax: Int downloadable: Boolean! downloadUrl: String mirrors: String! retina: String! attribution: String!
				createdAt: Instant! updatedAt: Instant! deletedAt: Instant }
			input AnchorSync { id: ID! originId: UUID latitude: Float! longitude: Float! radius: Float coordinates: [Float!]! isActive: Boolean!
				token: String! createdAt: Instant! updatedAt: Instant! }
			input AnchorPointSync { id: ID! originId: UUID anchorId: UUID! latitude: Float! longitude: Float! createdAt: Instant! updatedAt: Instant! }
			input AnchorStateInput { boatName: String! latitude: Float! longitude: Float! timestamp: Instant! }
			type Mutation {
				setMessagingToken(token: String!): Boolean!
				synchronizeAnchor(anchor: AnchorSync!, points: [AnchorPointSync!]!, state: AnchorStateInput!): Boolean!
				synchronizeApiKeys(items: [ApiKeySync!]!): [ApiKey!]!
				synchronizeMapOverlays(items: [MapOverlaySync!]!): [MapOverlay!]!
				synchronizeMapServers(items: [MapServerSync!]!): [MapServer!]!
			}
		""".trimIndent()
	}
}
