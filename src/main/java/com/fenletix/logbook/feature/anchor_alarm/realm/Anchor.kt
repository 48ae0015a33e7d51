package com.fenletix.logbook.feature.anchor_alarm.realm

import com.fenletix.android.persistence.ShareableEntity
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Anchor alarm
 *
 * @property id unique identifier
 * @property originId unique identifier of entity on original location(device)
 * @property latitude [Double] latitude of anchor location
 * @property longitude [Double] longitude of anchor location
 * @property radius [Double] radius of the anchor area
 * @property coordinates [RealmList] of [Double] coordinates
 * @property isActive [Boolean] is the alarm active
 * @property isRemote [Boolean] is alarm remote
 * @property token optional token
 * @property createdAt [RealmInstant] original creating time
 * @property updatedAt [RealmInstant] last update time
 */
class Anchor(
    @PrimaryKey override var id: RealmUUID? = null,
    @Index override var originId: RealmUUID = RealmUUID.random(),
    // Anchor area / circle
    var latitude: Double? = null,
    var longitude: Double? = null,
    var radius: Double? = null,
    var coordinates: RealmList<Double> = realmListOf(),
    // Alarm settings
    var isActive: Boolean = false,
    var isRemote: Boolean = false,
    var token: String? = null,
    override var createdAt: RealmInstant = RealmInstant.now(),
    @Index override var updatedAt: RealmInstant = RealmInstant.now()
) : RealmObject, ShareableEntity {
    constructor() : this(null)

    /**
     * Builds the string by hand rather than relying on a data class, so every stored field is
     * listed explicitly, including the token. The coordinates list prints through its own
     * toString. Nullable latitude, longitude and radius print as "null" when unset. Any field
     * added to the constructor must also be added here, or it will be silently missing from log
     * output.
     */
    override fun toString(): String = "Anchor(id=$id, originId=$originId, latitude=$latitude, longitude=$longitude" +
            ", radius=$radius, coordinates=$coordinates, isActive=$isActive, isRemote=$isRemote" +
            ", token=$token, createdAt=$createdAt, updatedAt=$updatedAt)"
}
