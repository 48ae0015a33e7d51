package com.fenletix.logbook.feature.anchor_alarm

import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.logbook.feature.anchor_alarm.realm.Anchor
import com.fenletix.logbook.feature.anchor_alarm.realm.AnchorPoint
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmUUID
import java.util.UUID

/** Id of the one anchor point that holds the remote boat's last position */
val REMOTE_ANCHOR_POINT_BOAT_ID: UUID = UUID.fromString("00000000-0000-4000-8000-00000000b0a7")

/** The newest anchor: a remote one ([distribute] true), a local one (false) or either (null) */
fun TypedRealm.fetchAnchor(distribute: Boolean? = null): Anchor? =
    (if (distribute == null) query<Anchor>() else query<Anchor>("isRemote == $0", distribute))
        .sort("updatedAt", Sort.DESCENDING).first().find()

/** Anchor points (the track), newest first, at most [limit] of them */
fun TypedRealm.fetchAnchorPoints(limit: Int? = null): List<AnchorPoint> =
    query<AnchorPoint>().sort("createdAt", Sort.DESCENDING)
        .let { if (limit != null) it.limit(limit) else it }.find()

/**
 * Sets the local anchor at [latitude], [longitude] with a [radius] (metres) or further polygon
 * points [coordinates] (latitude, longitude pairs); a new local anchor has its own id as origin.
 */
fun MutableRealm.setAnchor(latitude: Double, longitude: Double, radius: Double?, coordinates: List<Double>): Anchor =
    (fetchAnchor(false) ?: RealmUUID.random().let { createOrUpdate(Anchor(id = it, originId = it)) }).apply {
        this.latitude = latitude
        this.longitude = longitude
        this.radius = radius
        // Clearing first replaces the polygon instead of appending to it, and an empty list leaves
        // an anchor with a radius only.
        this.coordinates.clear()
        this.coordinates.addAll(coordinates)
        // An existing anchor that was inactive becomes active again.
        isActive = true
        // fetchAnchor sorts on updatedAt, so this becomes the newest local anchor.
        updatedAt = RealmInstant.now()
    }
