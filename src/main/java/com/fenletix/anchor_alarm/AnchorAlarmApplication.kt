package com.fenletix.anchor_alarm

import androidx.fragment.app.FragmentActivity
import com.google.firebase.FirebaseApp
import com.fenletix.android.concerns.ActivityConcern
import com.fenletix.android.concerns.ConcernRegistry
import com.fenletix.android.download.DownloadPlugin
import com.fenletix.android.fs.FsPlugin
import com.fenletix.android.google_map.GoogleMapFragment
import com.fenletix.android.google_map.GoogleMapPlugin
import com.fenletix.android.interaction.Action
import com.fenletix.android.sensors.SensorsPlugin
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.ui.concerns.KeepScreenAlwaysOnConcern
import com.fenletix.logbook.feature.anchor_alarm.AnchorAlarmPlugin
import com.fenletix.logbook.feature.billing.BillingPlugin
import com.fenletix.logbook.feature.help.HelpPlugin
import com.fenletix.logbook.feature.ratings.RatingPlugin
import com.fenletix.logbook.feature.synchronization.SynchronizationPlugin
import com.fenletix.logbook.feature.tiles.TilesPlugin
import dagger.hilt.android.HiltAndroidApp

/**
 * The application: its component builds and registers every plugin; here the shell learns its
 * icons, activities, container and first screen (the map).
 */
@HiltAndroidApp
class AnchorAlarmApplication : Hilt_AnchorAlarmApplication() {
    lateinit var applicationPlugin: ApplicationPlugin
    lateinit var anchorAlarmPlugin: AnchorAlarmPlugin
    lateinit var billingPlugin: BillingPlugin
    lateinit var googleMapPlugin: GoogleMapPlugin
    lateinit var helpPlugin: HelpPlugin
    lateinit var sensorsPlugin: SensorsPlugin
    lateinit var tilesPlugin: TilesPlugin
    lateinit var synchronizationPlugin: SynchronizationPlugin
    lateinit var ratingPlugin: RatingPlugin
    lateinit var fsPlugin: FsPlugin
    lateinit var downloadPlugin: DownloadPlugin

    /** Firebase starts first: its components need the application context, which attachBaseContext does not have yet. */
    override fun onConfigure() {
        FirebaseApp.initializeApp(this)
        AppRegistry.registry["ic_launcher"] = R.drawable.ic_launcher
        AppRegistry.registry["ic_launcher_simple"] = R.drawable.ic_launcher_simple
        AppRegistry.splashScreenActivity = SplashScreenActivity::class
        AppRegistry.mainActivityContainerId = R.id.main_container
        AppRegistry.defaultFragmentType = GoogleMapFragment::class
        AppRegistry.defaultFragmentCreator = { GoogleMapFragment() }
        Action.register(this, R.id.action_show_home) { interaction, _ -> interaction.startWith(AppRegistry.defaultFragmentCreator()) }
        ConcernRegistry.add(ActivityConcern::class) { KeepScreenAlwaysOnConcern(this, it as FragmentActivity) }
    }
}
