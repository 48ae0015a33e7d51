/*
 * Stores one geographic position as a Realm object, keeping latitude and longitude as separate
 * doubles and rebuilding a LatLng on request. Identity and timestamps come from ShareableEntity,
 * with originId, anchorId and updatedAt indexed. Realm uses the empty constructor, while code can
 * set every field through the full one.
 */
package com.fenletix.logbook.feature.anchor_alarm.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.sensors.data.LatLng
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

class AnchorPoint : ShareableEntity, io.realm.kotlin.types.RealmObject {
    @PrimaryKey
    override var id: RealmUUID? = null
    @Index
    override var originId: RealmUUID = RealmUUID.random()
    @Index
    var anchorId: RealmUUID? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    override var createdAt: RealmInstant = RealmInstant.now()
    @Index
    override var updatedAt: RealmInstant = RealmInstant.now()

    /**
     * Returns a new LatLng on each call; only the two doubles are stored.
     */
    fun getLatLng() = LatLng(latitude, longitude)

    public override fun toString(): String {
      // anchorId is not printed, so points that differ only in anchor look alike.
      return "AnchorPoint(" +
            "id=${this.id}, " +
            "originId=${this.originId}, " +
            "latitude=${this.latitude}, " +
            "longitude=${this.longitude}, " +
            "createdAt=${this.createdAt}, " +
            "updatedAt=${this.updatedAt})";
    }

    /**
     * Defaults match the initializers, so omitted arguments get a random originId and the current
     * time for both timestamps.
     */
    public constructor(
      id: RealmUUID? = null,
      originId: RealmUUID = RealmUUID.random(),
      anchorId: RealmUUID? = null,
      latitude: Double = 0.0,
      longitude: Double = 0.0,
      createdAt: RealmInstant = RealmInstant.now(),
      updatedAt: RealmInstant = RealmInstant.now()
    ) : super() {
      this.id = id;
      this.originId = originId;
      this.anchorId = anchorId;
      this.latitude = latitude;
      this.longitude = longitude;
      this.createdAt = createdAt;
      this.updatedAt = updatedAt;
    }

    // Realm needs an empty constructor; the property initializers supply the defaults.
    public constructor() : super() {
    }
}
