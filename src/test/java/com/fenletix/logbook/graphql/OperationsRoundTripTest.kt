/*
 * Runs GraphQL operations through the client against an in-process AppServer and checks what comes
 * back. It covers the info values set on the server, and a map server row that is synchronized,
 * fetched field by field, then resent with an older timestamp. The client maps both ID scalars to
 * UUID and Instant to Date, so results compare directly with the values sent.
 */
package com.fenletix.logbook.graphql

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional
import com.fenletix.android.network.apolloInstantTypeAdapter
import com.fenletix.android.network.apolloUuidTypeAdapter
import com.fenletix.logbook.graphql.type.GraphQLID
import com.fenletix.logbook.graphql.type.Instant
import com.fenletix.logbook.graphql.type.MapServerSync
import com.fenletix.logbook.graphql.type.TileServerType
import com.fenletix.stubs.server.AppServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date
import java.util.UUID

class OperationsRoundTripTest {
    private val server = AppServer()
    /**
     * GraphQLID and UUID share one adapter, so node ids come back equal to the UUIDs put in.
     */
    private val client = ApolloClient.Builder()
        .serverUrl(server.url + "graphql")
        .addCustomScalarAdapter(GraphQLID.type, apolloUuidTypeAdapter)
        .addCustomScalarAdapter(com.fenletix.logbook.graphql.type.UUID.type, apolloUuidTypeAdapter)
        .addCustomScalarAdapter(Instant.type, apolloInstantTypeAdapter)
        .build()

    @After
    fun stop() {
        client.close()
        server.close()
    }

    @Test
    fun infoAndMapServersRoundTrip() = runBlocking {
        server.info = AppServer.Info(appVersion = "1.3.310", requiresVersion = "1.2.300", rateItEnabled = true)
        val info = client.query(GetInfoQuery()).execute().dataAssertNoErrors.result
        assertEquals("1.2.300" to true, info.requiresVersion to info.rateItEnabled)

        // The dates carry milliseconds (123 and 456) so the field check below shows they survive
        // the trip. The absent downloadUrl and deletedAt must come back as null.
        val sent = MapServerSync(id = UUID.randomUUID(), originId = Optional.present(UUID.randomUUID()), name = "Sea chart",
            url = "https://tiles.test/{z}/{x}/{y}.png", order = 2, type = TileServerType.OVERLAY, zoomMin = Optional.present(3),
            zoomMax = Optional.present(17), downloadable = true, downloadUrl = Optional.Absent, mirrors = "a;b", retina = "@2x",
            attribution = "(c) test", createdAt = Date(1_000_123), updatedAt = Date(2_000_456), deletedAt = Optional.Absent)
        // accepted rows are left out of the reply
        assertEquals(emptyList<Any>(), client.mutation(SynchronizeMapServersMutation(arrayListOf(sent))).execute().dataAssertNoErrors.result)

        // Fetching from the epoch lists everything stored, which here is the single row just sent.
        val page = client.query(FetchNewMapServersQuery(Date(0), 0, 500)).execute().dataAssertNoErrors.result!!
        val node = page.nodes.single()
        assertEquals(1 to sent.id, page.totalCount to node.id)
        with(node.onMapServer!!) {
            // isPublic was never sent, and the server is expected to give false for it.
            assertEquals(listOf(sent.originId.getOrNull(), sent.name, sent.url, sent.order, sent.type, false, 3, 17, true, null,
                sent.mirrors, sent.retina, sent.attribution, sent.createdAt, sent.updatedAt, null),
                listOf(originId, name, url, order, type, isPublic, zoomMin, zoomMax, downloadable, downloadUrl,
                    mirrors, retina, attribution, createdAt, updatedAt, deletedAt))
        }
        // Nothing is listed when fetching from the row's own updatedAt, because the row is not
        // newer than the given time.
        assertTrue(client.query(FetchNewMapServersQuery(sent.updatedAt, 0, 500)).execute().dataAssertNoErrors.result!!.nodes.isEmpty())

        // an older copy does not overwrite the server's row, which comes back instead
        val stale = sent.copy(name = "Old name", updatedAt = Date(1_500_000))
        // 1_500_000 ms is earlier than the stored 2_000_456 ms, so the reply holds the stored row
        // with its name unchanged.
        assertEquals(listOf("Sea chart"), client.mutation(SynchronizeMapServersMutation(arrayListOf(stale))).execute()
            .dataAssertNoErrors.result.map { it.name })
    }
}
