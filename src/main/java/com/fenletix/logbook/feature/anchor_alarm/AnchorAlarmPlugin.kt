/*
 * Sets up the anchor alarm feature. On construction it registers the set, share and reset anchor
 * actions, a deep-link handler for anchor QR codes, and a factory that builds the anchor map
 * concern for each map fragment. prepare moves an anchor still stored in shared preferences into
 * Realm and links existing anchor points to it. On the first foreground, if location permission is
 * granted, it starts either the local or the remote alarm service, depending on what is stored.
 */
package com.fenletix.logbook.feature.anchor_alarm

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.fenletix.android.concerns.ConcernRegistry
import com.fenletix.android.injection.injector
import com.fenletix.android.interaction.Action
import com.fenletix.android.interaction.DeepLink
import com.fenletix.android.support.jsonMapTo
import com.fenletix.android.map.concerns.MapConcern
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.persistence.RealmPlugin
import com.fenletix.android.persistence.createOrUpdate
import com.fenletix.android.persistence.injection.persistenceInjector
import com.fenletix.android.sensors.injection.sensorInjector
import com.fenletix.android.sensors.sensors.LocationSensor
import com.fenletix.android.support.api.Plugin
import com.fenletix.android.support.api.PluginOnForeground
import com.fenletix.android.support.api.PluginPrepare
import com.fenletix.android.support.sharedPreferences
import com.fenletix.logbook.feature.anchor_alarm.concerns.MapAnchorAlarmConcern
import com.fenletix.logbook.feature.anchor_alarm.realm.Anchor
import com.fenletix.logbook.feature.anchor_alarm.realm.AnchorPoint
import com.fenletix.logbook.feature.anchor_alarm.realm.isSet
import com.fenletix.logbook.feature.anchor_alarm.service.AnchorAlarmService
import com.fenletix.logbook.feature.anchor_alarm.service.RemoteAnchorAlarmService
import io.realm.kotlin.types.TypedRealmObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

/**
 * Holds a Realm schema of the two anchor classes and keeps the context, scopes and persistence
 * helper for the handlers registered in init.
 */
class AnchorAlarmPlugin(
    applicationContext: Context,
    private val mainScope: CoroutineScope,
    private val ioScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
    internal val persistenceHelper: PersistenceHelper
) : Plugin, PluginPrepare, PluginOnForeground, RealmPlugin {
    private val context = applicationContext
    /**
     * Set before the permission check, so onForeground tries to start a service only once per
     * instance, even when permission was missing on that first attempt.
     */
    private var anchorAlarmStarted = false
    override val schema: Set<KClass<out TypedRealmObject>> = setOf(Anchor::class, AnchorPoint::class)

    init {
        // The set and reset dialogs run on mainScope, while QR code generation runs on ioScope.
        Action.register(context, R.id.action_set_anchor) { interaction, _ ->
            mainScope.launch {
                AnchorAction.setDialog(interaction = interaction, persistenceHelper = persistenceHelper)
            }
        }
        Action.register(context, R.id.action_share_anchor) { interaction, _ ->
            ioScope.launch {
                AnchorAction.generateQrCode(interaction = interaction, persistenceHelper = persistenceHelper)
            }
        }
        Action.register(context, R.id.action_reset_anchor) { interaction, _ ->
            mainScope.launch {
                AnchorAction.resetDialog(interaction = interaction, persistenceHelper = persistenceHelper)
            }
        }
        // Called directly for links keyed by this path, with no coroutine launched here.
        DeepLink.deepLinkActions["/qrcode/anchor/"] = { interaction, uri ->
            AnchorAction.registerRemoteAnchor(interaction = interaction, uri = uri)
        }

        // Runs once per map fragment and takes every dependency from that fragment's injectors.
        ConcernRegistry.add<MapConcern>(MAP_CONCERN_FEATURE_ANCHOR) { fragment: Fragment ->
            MapAnchorAlarmConcern(
                context = fragment.injector().applicationContext(),
                mainScope = fragment.injector().mainCoroutineScope(),
                ioScope = fragment.injector().ioCoroutineScope(),
                mainDispatcher = fragment.injector().mainDispatcher(),
                ioDispatcher = fragment.injector().ioDispatcher(),
                nmeaService = fragment.sensorInjector().nmeaService(),
                persistenceHelper = fragment.persistenceInjector().persistenceHelper(),
                activity = fragment.injector().fragmentActivity(),
                interaction = fragment.injector().interaction(),
                fragment = fragment
            ).apply {
                // Reads the companion's mapMenu when the concern is built, so a later change only
                // affects concerns created afterwards.
                this.withMenu = mapMenu
            }
        }
    }

    /**
     * Has nothing to release.
     */
    override suspend fun cleanup() {
    }

    override suspend fun prepare() {
        // Runs on ioDispatcher because it reads shared preferences and writes to Realm.
        withContext(ioDispatcher) {
            // Moves an anchor stored in shared preferences into Realm
            val json = context.sharedPreferences("preferences")
                .getString("anchor", "")
                ?.takeIf { it.isNotBlank() }
            if (json != null) {
                // A missing key or a non-Double value leaves that field null. In coordinates,
                // non-number entries are dropped and the rest become doubles, so [1, "x", 2.5]
                // gives [1.0, 2.5].
                val values = json.jsonMapTo<String, Any>()
                if (values != null) {
                    val anchor = Anchor(
                        latitude = values["latitude"] as? Double,
                        longitude = values["longitude"] as? Double,
                        radius = values["radius"] as? Double
                    ).also {
                        (values["coordinates"] as? List<*>)
                            ?.mapNotNull { entry -> entry as? Number }
                            ?.map { it.toDouble() }
                            ?.let { coordinates -> it.coordinates.addAll(coordinates) }
                    }
                    // A single write transaction stores the anchor and re-points every fetched
                    // anchor point to its id, so the points never refer to a missing anchor.
                    persistenceHelper.realm.write {
                        createOrUpdate(anchor)
                        val anchorPoints = fetchAnchorPoints()
                        anchorPoints.forEach { it.anchorId = anchor.id }
                        createOrUpdate(anchorPoints)
                    }
                }
            }

            // The key is removed even when parsing failed, so the migration runs at most once and
            // unreadable data is dropped.
            context.sharedPreferences("preferences")
                .edit()
                .remove("anchor")
                .apply()
        }
    }

    override fun onForeground() {
        if (!anchorAlarmStarted) {
            anchorAlarmStarted = true
            val hasPermissions = LocationSensor.PERMISSIONS
                .map { ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) }
                .all { it == PackageManager.PERMISSION_GRANTED }
            // No alarm service is started unless the check passes.
            if (hasPermissions) {
                val anchor = persistenceHelper.realm.fetchAnchor(false)
                // A set local anchor wins: the remote token is reset and only the local alarm
                // service is started.
                if (anchor?.isSet() == true) {
                    AnchorPreferences.RemoteAnchorToken.reset(context)
                    ContextCompat.startForegroundService(context, Intent(context, AnchorAlarmService::class.java))
                } else if (AnchorPreferences.RemoteAnchorToken.get(context).isNotBlank()) {
                    ContextCompat.startForegroundService(context, Intent(context, RemoteAnchorAlarmService::class.java))
                }
            }
        }
    }

    companion object {
        /**
         * A mutable value shared by every plugin instance and read each time a map concern is
         * created.
         */
        var mapMenu = 7

        private const val MAP_CONCERN_FEATURE_ANCHOR = "mapConcernFeatureAnchor"
    }
}
