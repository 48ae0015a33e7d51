package com.fenletix.logbook.feature.anchor_alarm.concerns

import android.app.Activity
import android.content.Context
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.fenletix.android.concerns.FragmentLifecycleAwareConcern
import com.fenletix.android.google_map.GoogleMapInteraction
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.interaction.addMenuProvider
import com.fenletix.android.interaction.calls
import com.fenletix.android.interaction.showsWhen
import com.fenletix.android.map.MapValues
import com.fenletix.android.map.api.MapFragmentApi
import com.fenletix.android.map.api.MapInteraction
import com.fenletix.android.map.concerns.MapConcern
import com.fenletix.android.map.databinding.PartMapDataBinding
import com.fenletix.android.map.model.Circle
import com.fenletix.android.map.model.Marker
import com.fenletix.android.map.model.Polygon
import com.fenletix.android.map.model.Polyline
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.toRealmUUID
import com.fenletix.android.sensors.NmeaService
import com.fenletix.android.sensors.api.Heading
import com.fenletix.android.sensors.api.LocationListener
import com.fenletix.android.sensors.api.Reference
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.sensors.data.distanceFrom
import com.fenletix.android.support.getValue
import com.fenletix.android.units.LengthUnit
import com.fenletix.logbook.feature.anchor_alarm.AnchorAction
import com.fenletix.logbook.feature.anchor_alarm.R
import com.fenletix.logbook.feature.anchor_alarm.REMOTE_ANCHOR_POINT_BOAT_ID
import com.fenletix.logbook.feature.anchor_alarm.fetchAnchor
import com.fenletix.logbook.feature.anchor_alarm.realm.Anchor
import com.fenletix.logbook.feature.anchor_alarm.realm.AnchorPoint
import com.fenletix.logbook.feature.anchor_alarm.realm.getAllCoordinates
import com.fenletix.logbook.feature.anchor_alarm.realm.getLatLng
import com.fenletix.logbook.feature.anchor_alarm.realm.isSet
import io.realm.kotlin.ext.query
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MapAnchorAlarmConcern(
	val context: Context,
	val mainScope: CoroutineScope,
	val ioScope: CoroutineScope,
	val mainDispatcher: CoroutineDispatcher,
	val ioDispatcher: CoroutineDispatcher,
	val nmeaService: NmeaService,
	val persistenceHelper: PersistenceHelper,
	val activity: Activity,
	val interaction: Interaction,
	val fragment: Fragment,
) : MapConcern, FragmentLifecycleAwareConcern, LocationListener {

	/** Is the map in edit mode? */
	private var isEditable = false

	/** Can anchor, reset anchor, share anchor menu options be shown? */
	var withMenu = 0

	/** Markers representing the anchor location or boundaries */
	var markers: MutableList<Marker>? = null

	/** Marker representing the remote boat location */
	var remoteBoatMarker: Marker? = null

	/** Anchor alarm radius circle */
	var circle: Circle? = null

	/** Polygon spanned by the anchor points */
	var polygon: Polygon? = null

	/** Line representing the boat movement */
	var polyline: Polyline? = null

	/** Map interaction, available while the map is ready */
	var mapInteraction: MapInteraction? = null

	/** Was anchor watching point outside the alarm radius */
	var wasOutside: Boolean? = null

	/** Job observing the anchor changes */
	var anchorJob: Job? = null

	/** Job observing the remote boat position */
	var remoteAnchorPositionJob: Job? = null

	override fun onSetMapFragmentApi(mapFragmentApi: MapFragmentApi) = Unit

	override fun setPartMapDataBinding(partMapDataBinding: PartMapDataBinding) = Unit

	override fun setTransparency(transparency: Double) = Unit

	override fun onMapReady(mapInteraction: GoogleMapInteraction) {
		// Store MapInteraction reference for future usage
		this.mapInteraction = mapInteraction

		// Register this concern with the map to listen for clicks
		mapInteraction.registerMapFilteredClickListener(context.getString(R.string.anchor_set), this)
		// Both listeners share the anchor_set tag, which setEditable uses as the click filter.
		mapInteraction.registerMapLongClickListener(context.getString(R.string.anchor_set), this)

		ioScope.launch { MapReadyUpdater(this@MapAnchorAlarmConcern)() }

		// Update anchor drawings if needed
		updateAnchor()
	}

	override fun onMapDestroy() {
		// The other references are kept, but every map call uses the nullable reference, so calls
		// made after the map is destroyed become no-ops.
		mapInteraction = null
	}

	override fun onPause(owner: LifecycleOwner) {
		setEditable(false)
		// Map objects are cleared on pause, and the observers started again in onResume draw them
		// anew.
		removeAnchor()

		// Stop listening to NMEA updates
		nmeaService.unregisterListener(this)

		// Stop observing anchor changes in the database
		anchorJob?.cancel()
		anchorJob = null

		remoteAnchorPositionJob?.cancel()
		remoteAnchorPositionJob = null
	}

	override fun onResume(owner: LifecycleOwner) {
		// Redraw the boat movement
		ioScope.launch { updateBoatMovement(null) }

		nmeaService.registerListener(this)

		// Observe anchor changes in the database
		val anchorFlow = persistenceHelper.realm.query(Anchor::class).asFlow()
		// Each resume starts fresh observer jobs, and onPause cancels them. This keeps at most one
		// of each job running.
		anchorJob = ioScope.launch { AnchorFlowCollector(anchorFlow, this@MapAnchorAlarmConcern)() }
		val remoteAnchorPositionFlow = persistenceHelper.realm
			.query(AnchorPoint::class, "id == $0", REMOTE_ANCHOR_POINT_BOAT_ID.toRealmUUID())
			.asFlow()
		remoteAnchorPositionJob = ioScope.launch {
			RemoteAnchorPositionCollector(remoteAnchorPositionFlow, this@MapAnchorAlarmConcern)()
		}
	}

	override fun onViewCreated(fragment: Fragment) {
		// Anchor related options menu
		fragment.addMenuProvider(
			R.menu.anchor_alarm_map,
			visibilityMap = mapOf(
				showsWhen(R.id.action_set_polygon) { isEditable },
				showsWhen(R.id.action_set_anchor) { (withMenu and 0x1) > 0 && markers == null },
				showsWhen(R.id.action_reset_anchor) { (withMenu and 0x2) > 0 && markers != null },
				showsWhen(R.id.action_share_anchor) { (withMenu and 0x4) > 0 && markers != null },
			),
			onMenuItemListeners = mapOf(calls(R.id.action_set_polygon) { setEditable(false) }),
			onPrepareMenuListener = { menu, _ ->
				if ((withMenu and 0xC) > 0) {
					// Bits 0x4 and 0x8 of withMenu (mask 0xC) promote the share item to the action
					// bar when room allows. This runs in menuPrepare, after the visibility rules
					// have been applied.
					menu.findItem(R.id.action_share_anchor)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
				}
			}
		)
	}

	override fun onDestroyView(fragment: Fragment) = Unit

	override fun onCreate(owner: LifecycleOwner) {
		setEditable(
			fragment.arguments
				?.takeIf { it.containsKey("mapAnchorAlarmIsEditable") }
				?.getValue("mapAnchorAlarmIsEditable", Boolean::class)
				?: false
		)
	}

	override fun onInfoWindowClick(marker: Marker) = Unit

	override fun onMapLongClick(latLng: LatLng): Boolean {
		// Bring up a dialog allowing to set anchor based on entered coordinates
		mainScope.launch { AnchorAction.setDialog(interaction, persistenceHelper, latLng, MapLongClickEditable(this@MapAnchorAlarmConcern)::invoke) }
		// Long clicks are always consumed, whatever the edit mode.
		return true
	}

	override fun onMapClick(latLng: LatLng): Boolean {
		// Outside edit mode, clicks fall through to other listeners.
		if (!isEditable) return false

		// Click sets the anchor
		val mapInteraction = mapInteraction ?: return false
		mainScope.launch {
			// Initialize the markers if missing
			val markers = markers ?: ArrayList<Marker>().also { markers = it }

			// Add new marker
			val marker = Marker(latLng, R.drawable.anchor)
			// Map objects are added on the main dispatcher, and the list bookkeeping around them
			// runs in mainScope.
			withContext(mainDispatcher) { mapInteraction.addMarker(marker) }

			// Determine where in the marker array it should go
			if (markers.size > 3) {
				// Find the marker nearest to the new one
				markers.mapIndexed { i, m -> Triple(i, m, m.position.distanceFrom(marker.position, LengthUnit.METER)) }
					.minByOrNull { it.third }?.first
					?.let { middleIndex ->
						// Get the neighbor marker with the shorter distance to the newly inserted marker
						listOf(middleIndex - 1, middleIndex + 1)
							.map { i -> i to markers[(markers.size + i) % markers.size] }
							.map { Triple(it.first, it.second, it.second.position.distanceFrom(marker.position, LengthUnit.METER)) }
							.minByOrNull { it.third }?.first
							?.let { awayIndex ->
								// Add the new marker to its position
								markers.add((markers.size + if (middleIndex < awayIndex) awayIndex else middleIndex) % markers.size, marker)
							}
					}
			} else {
				// Simply put it at the end
				markers.add(marker)
			}

			// If all anchor points set, save the anchor
			if (markers.size >= 3) {
				// Saving starts once three points exist, the minimum for the polygon that
				// updateAnchor draws. Every later click saves again.
				withContext(ioDispatcher) { SaveAnchorWriter(this@MapAnchorAlarmConcern, markers, null)() }
				withContext(mainDispatcher) { MapClickServiceStarter(this@MapAnchorAlarmConcern)() }
			}
		}
		return true
	}

	override fun onCameraMoveStarted(position: Int) = Unit

	override fun onCameraIdle() = Unit

	override fun onCameraMove() = Unit

	override fun onMarkerDragStart(marker: Marker) = Unit

	override fun onMarkerDrag(marker: Marker) = Unit

	override fun onMarkerDragEnd(marker: Marker) {
		// Drags of markers that do not belong to this concern, such as the remote boat marker, are
		// ignored.
		markers?.takeIf { it.contains(marker) }
			?.let { markers ->
				ioScope.launch {
					// Update the anchor with the moved marker, keeping the current radius
					val radius = persistenceHelper.realm.fetchAnchor(false)?.radius
					// The radius is read before saving so a drag moves the points without
					// resetting the alarm radius. A null radius, meaning no anchor is found, is
					// passed through as null.
					withContext(ioDispatcher) { SaveAnchorWriter(this@MapAnchorAlarmConcern, markers, radius)() }
				}
			}
	}

	/** Removes a clicked anchor marker in edit mode, otherwise offers to reset the anchor */
	override fun onMarkerClick(marker: Marker): Boolean {
		var cancel = false
		markers?.takeIf { it.contains(marker) }?.let {
			if (isEditable) {
				// Remove the marker if at least 3 markers remain
				markers?.takeIf { it.size > 3 }?.let { markers ->
					mapInteraction?.removeMarker(marker)
					markers.remove(marker)
					ioScope.launch { withContext(ioDispatcher) { SaveAnchorWriter(this@MapAnchorAlarmConcern, markers, null)() } }
				}
			} else {
				mainScope.launch { AnchorAction.resetDialog(interaction, persistenceHelper) }
			}
			// Any click on one of the anchor markers is consumed, even when nothing was removed,
			// so the map's default marker handling does not run.
			cancel = true
		}
		return cancel
	}

	override fun getEntityMarker(marker: Marker) = Unit

	override fun onMapClear() = Unit

	override suspend fun onLocationChanged(
		location: LatLng,
		timestamp: Long,
		speed: Double?,
		course: Double?,
		trueWindAngle: Double?,
	) = Unit

	override suspend fun onLocationChanged(
		location: LatLng,
		timestamp: Long,
		speed: Double?,
		source: DataSource,
	) {
		// Update location based on the current NMEA data only if this is non-remote anchor
		withContext(ioDispatcher) { if (persistenceHelper.realm.fetchAnchor()?.isRemote != true) updateBoatMovement(location) }
	}

	override suspend fun onSpeedChanged(speed: Double, reference: Reference, source: DataSource) = Unit

	override suspend fun onHeadingChanged(heading: Double, type: Heading, reference: Reference, source: DataSource) = Unit

	override suspend fun onAltitudeChanged(altitude: Double, source: DataSource) = Unit

	fun setEditable(editable: Boolean) {
		(fragment as? MapFragmentApi)?.clickFilter = context.getString(R.string.anchor_set).takeIf { editable }
		(fragment as? MapFragmentApi)?.longClickFilter = "DISABLED".takeIf { editable }

		// The menu is only invalidated on a real change, but the click filters above are reapplied
		// on every call.
		if (this.isEditable != editable) {
			// Re-check options menu to reflect the selected editing mode
			MapValues.PositionMarkerEnabled.set(!editable)
			interaction.activity.invalidateOptionsMenu()
		}
		this.isEditable = editable
	}

	/** Draws anchor markers and anchor areas of current state to map and enables the corresponding options menu entries */
	fun updateAnchor() {
		// Clear existing anchor markers, if something changes, there will be all new ones
		removeAnchor()

		// Fetch the anchor data
		val anchor = persistenceHelper.realm.fetchAnchor()?.takeIf { it.isSet() }
		val mapInteraction = mapInteraction
		if (anchor != null && mapInteraction != null) {
			// Update markers (current live position and anchor points)
			remoteBoatMarker = if (anchor.isRemote) {
				persistenceHelper.realm
					.query<AnchorPoint>("id == $0", REMOTE_ANCHOR_POINT_BOAT_ID.toRealmUUID())
					.first()
					.find()
					?.getLatLng()
					?.let { position ->
						val marker = remoteBoatMarker
						if (marker != null) {
							marker.position = position
							mapInteraction.updateMarker(marker)
							marker
						} else {
							val newMarker = Marker(
								position,
								R.drawable.marker_me,
								anchor = 0.5f to 0.5f,
								isFlat = true
							)
							mapInteraction.addMarker(newMarker)
							newMarker
						}
					}
			} else {
				remoteBoatMarker?.let { mapInteraction.removeMarker(it) }
				null
			}
			// Old anchor markers are removed before new ones are created. Otherwise each redraw
			// would leave duplicates on the map.
			markers?.let { m ->
				m.forEach { this.mapInteraction?.removeMarker(it) }
			}
			markers = anchor
				.getAllCoordinates()
				.map { Marker(it, R.drawable.anchor, isDraggable = true) }
				.onEach { mapInteraction.addMarker(it) }
				.toMutableList()

			// Update anchor radius polygon
			polygon?.let { this.mapInteraction?.removePolygon(it) }
			// Fewer than three coordinates give no polygon, and the field is set to null in that
			// case.
			anchor.getAllCoordinates().takeIf { it.size >= 3 }
				?.let {
					Polygon(
						points = it.toMutableList(),
						strokeColor = ContextCompat.getColor(activity, R.color.anchorRadiusStroke),
						fillColor = ContextCompat.getColor(activity, R.color.anchorRadiusFill),
						zIndex = 500f
					)
				}
				?.also { mapInteraction.addPolygon(it) }
				.also { polygon = it }

			// Update anchor radius circle
			circle?.let { this.mapInteraction?.removeCircle(it) }
			(anchor.getLatLng() to anchor.radius)
				.takeIf { it.first != null && it.second != null }
				?.let { (position, radius) ->
					Circle(
						center = position!!,
						radius = radius!!,
						strokeWidth = 10f,
						strokeColor = ContextCompat.getColor(activity, R.color.anchorRadiusStroke),
						fillColor = ContextCompat.getColor(activity, R.color.anchorRadiusFill),
						zIndex = 500f
					)
				}
				?.also { mapInteraction.addCircle(it) }
				.also { circle = it }
		}

		// The menu is refreshed even when nothing was drawn, because visibility depends on whether
		// markers is null.
		activity.invalidateOptionsMenu()
	}

	/** Updates the boat movement track, optionally with a new position */
	suspend fun updateBoatMovement(position: LatLng?) {
		// The old track is removed first so that redrawing does not leave a stale polyline behind.
		withContext(mainDispatcher) { polyline?.let { mapInteraction?.removePolyline(it) } }
		withContext(ioDispatcher) { updateBoatMovementPolyline() }
		withContext(mainDispatcher) { addPolylineToMap() }
		// A new position is applied only after the redraw. When the position is null, as on
		// resume, the stored track is simply redrawn.
		if (position != null) withContext(ioDispatcher) { checkBoatPosition(position) }
	}

	/** Removes anchor objects from the map */
	fun removeAnchor() {
		markers?.forEach { mapInteraction?.removeMarker(it) }
		circle?.let { mapInteraction?.removeCircle(it) }
		polygon?.let { mapInteraction?.removePolygon(it) }
		polyline?.let { mapInteraction?.removePolyline(it) }
		markers = null
		circle = null
		polygon = null
		polyline = null
	}


}
