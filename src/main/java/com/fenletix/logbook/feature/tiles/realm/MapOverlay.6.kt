/*
 * Stores one map overlay (a circle or a polygon) as a Realm object, with border and fill colours
 * kept as separate RGBA channels plus sharing and sync state. The overlay kind is stored as its
 * enum name, and the geometry lives in the points list. latLngAndRadius converts those points to
 * and from map coordinates according to the current type. Set type before assigning
 * latLngAndRadius, because the setter reads type to decide how to build points.
 */
package com.fenletix.logbook.feature.tiles.realm

import com.google.android.gms.maps.model.LatLng
import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

open class MapOverlay: RealmObject, SynchronizableEntity, ShareableEntity {
    @PrimaryKey
    open var id: RealmUUID = RealmUUID.random()

    @Index
    @Suppress("PropertyName")
    open var externalId: RealmUUID? = null

    open var title: String = ""

    open var description: String = ""

    open var content: String? = null

    open var circleRadius: Float = 1f

    open var borderWidth: Float = 1f

    open var borderColorRed: Int = 0

    open var borderColorGreen: Int = 0

    open var borderColorBlue: Int = 0

    open var borderColorAlpha: Int = 255

    open var fillColorRed: Int = 0

    open var fillColorGreen: Int = 0

    open var fillColorBlue: Int = 0

    open var fillColorAlpha: Int = 0

    /**
     * Must hold a Type constant name, because any other string makes the type getter throw from
     * valueOf.
     */
    open var typeRaw: String = Type.CIRCLE.name

    enum class Type {
        CIRCLE,
        POLYGON
    }

    var type: Type
        get() = Type.valueOf(typeRaw)
        set(value) {
            typeRaw = value.name
        }

    open var points: RealmList<MapOverlayPoint> = realmListOf()

    @Ignore
    private val points2latLng: List<LatLng>
        get() = points.sortedBy { it.pointOrder }
            .map { LatLng(it.latitude, it.longitude) }

    @Ignore
    open var latLngAndRadius: Triple<LatLng, Double, List<LatLng>>?
        get() = when (type) {
            // A circle uses only the first point and reads its radius from that point, and the
            // getter yields null when there are no points.
            Type.CIRCLE -> points.firstOrNull()?.run { Triple(LatLng(latitude, longitude), circleRadius.toDouble(), listOf()) }
            // For a polygon the centre and radius are placeholders, and only the third element
            // carries data.
            Type.POLYGON -> Triple(LatLng(0.0, 0.0), 0.0, points2latLng)
        }
        set(value) {
            when (type) {
                // A circle keeps exactly one point built from the first and second elements, and
                // the vertex list is ignored.
                Type.CIRCLE -> points = if (value == null) realmListOf() else realmListOf(MapOverlayPoint().apply {
                    circleRadius = value.second.toFloat()
                    latitude = value.first.latitude
                    longitude = value.first.longitude
                })

                // A null value or empty list clears the points, while three LatLngs become points
                // with pointOrder 1, 2 and 3.
                Type.POLYGON -> points = if (value == null || value.third.isEmpty()) realmListOf() else value.third
                    .mapIndexedTo(realmListOf()) { index, latLng ->
                        MapOverlayPoint().apply {
                            this.pointOrder = (index + 1).toLong()
                            this.latitude = latLng.latitude
                            this.longitude = latLng.longitude
                        }
                    }
            }
        }

    @Ignore
    override var shared: Boolean
        get() = sharedRaw
        set(value) {
            sharedRaw = value
        }

    /**
     * The stored column behind shared.
     */
    open var sharedRaw: Boolean = false

    final override var synchronizedAt: RealmInstant? = null
}
