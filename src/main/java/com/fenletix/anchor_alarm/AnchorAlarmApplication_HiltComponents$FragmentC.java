/*
 * Declares the fragment-level component as an abstract class whose interface list sets what it can
 * inject. Each injected fragment or dialog has its injector interface here, and Hilt casts this
 * component to that interface when the fragment injects itself. A fragment whose interface is not
 * in the list fails that cast with a ClassCastException, so adding an injected fragment or dialog
 * means adding its interface here. The list spans backup, map, network, sensor, login, anchor
 * alarm, billing, camera, help, NMEA and map tile screens.
 */
package com.fenletix.anchor_alarm;

import com.fenletix.android.backup.ui.BackupDialog_GeneratedInjector;
import com.fenletix.android.backup.ui.BackupRestoreListFragment_GeneratedInjector;
import com.fenletix.android.google_map.GoogleMapFragment_GeneratedInjector;
import com.fenletix.android.injection.FragmentInjector;
import com.fenletix.android.network_ui.WifiDialog_GeneratedInjector;
import com.fenletix.android.sensors.fragments.LocationRationaleFragment_GeneratedInjector;
import com.fenletix.android.ui.fragments.AboutFragment_GeneratedInjector;
import com.fenletix.android.ui.widgets.LoginDialog_GeneratedInjector;
import com.fenletix.android.ui.widgets.NotificationWithRememberButtonDialog_GeneratedInjector;
import com.fenletix.android.ui.widgets.SeekBarDialog_GeneratedInjector;
import com.fenletix.logbook.feature.anchor_alarm.dialogs.AlarmTypeDialog_GeneratedInjector;
import com.fenletix.logbook.feature.anchor_alarm.dialogs.CoordinatesRadiusDialog_GeneratedInjector;
import com.fenletix.logbook.feature.billing.DemoDialog_GeneratedInjector;
import com.fenletix.logbook.feature.billing.ui.MultipleSubscriptionsWarningDialog_GeneratedInjector;
import com.fenletix.logbook.feature.billing.ui.PremiumSubscriptionFragment_GeneratedInjector;
import com.fenletix.logbook.feature.camera.BarcodePlaceholderFragment_GeneratedInjector;
import com.fenletix.logbook.feature.camera.CameraFragment_GeneratedInjector;
import com.fenletix.logbook.feature.help.HtmlPageFragment_GeneratedInjector;
import com.fenletix.logbook.feature.nmea.dialogs.CogDialog_GeneratedInjector;
import com.fenletix.logbook.feature.nmea.dialogs.CoordinatesDialog_GeneratedInjector;
import com.fenletix.logbook.feature.nmea.dialogs.SettingsDialog_GeneratedInjector;
import com.fenletix.logbook.feature.nmea.fragments.NmeaCalcFragment_GeneratedInjector;
import com.fenletix.logbook.feature.nmea.fragments.NmeaDataFragment_GeneratedInjector;
import com.fenletix.logbook.feature.nmea.fragments.NmeaMessagesFragment_GeneratedInjector;
import com.fenletix.logbook.feature.nmea.fragments.NmeaPagerFragment_GeneratedInjector;
import com.fenletix.logbook.feature.tiles.ApiKeyDialog_GeneratedInjector;
import com.fenletix.logbook.feature.tiles.fragments.MapFileListFragment_GeneratedInjector;
import com.fenletix.logbook.feature.tiles.fragments.MapOverlayDetailFragment_GeneratedInjector;
import com.fenletix.logbook.feature.tiles.fragments.MapOverlayListFragment_GeneratedInjector;
import com.fenletix.logbook.feature.tiles.fragments.MapOverlayPagerFragment_GeneratedInjector;
import com.fenletix.logbook.feature.tiles.fragments.MapServerDialog_GeneratedInjector;
import com.fenletix.logbook.feature.tiles.fragments.MapServerListFragment_GeneratedInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Three interfaces named FragmentInjector come from different packages, so one is imported and two
 * are written fully qualified. DefaultViewModelFactories.FragmentEntryPoint lets fragments wrap
 * their default view model factory, as the activities do in Hilt_MainActivity.
 * ViewWithFragmentComponentBuilderEntryPoint lets views inside a fragment build their own
 * component from this one. Because the class is abstract, a concrete subclass must supply every
 * inject method these interfaces declare, and only instances of that subclass exist at run time.
 */
public abstract class AnchorAlarmApplication_HiltComponents$FragmentC implements BackupDialog_GeneratedInjector,
    BackupRestoreListFragment_GeneratedInjector, GoogleMapFragment_GeneratedInjector, FragmentInjector,
    com.fenletix.android.interaction.injection.FragmentInjector, WifiDialog_GeneratedInjector,
    com.fenletix.android.persistence.injection.FragmentInjector, LocationRationaleFragment_GeneratedInjector,
    com.fenletix.android.sensors.injection.FragmentInjector, AboutFragment_GeneratedInjector,
    LoginDialog_GeneratedInjector, NotificationWithRememberButtonDialog_GeneratedInjector,
    SeekBarDialog_GeneratedInjector, AlarmTypeDialog_GeneratedInjector, CoordinatesRadiusDialog_GeneratedInjector,
    DemoDialog_GeneratedInjector, MultipleSubscriptionsWarningDialog_GeneratedInjector,
    PremiumSubscriptionFragment_GeneratedInjector, BarcodePlaceholderFragment_GeneratedInjector,
    CameraFragment_GeneratedInjector, HtmlPageFragment_GeneratedInjector, CogDialog_GeneratedInjector,
    CoordinatesDialog_GeneratedInjector, SettingsDialog_GeneratedInjector, NmeaCalcFragment_GeneratedInjector,
    NmeaDataFragment_GeneratedInjector, NmeaMessagesFragment_GeneratedInjector, NmeaPagerFragment_GeneratedInjector,
    ApiKeyDialog_GeneratedInjector, MapFileListFragment_GeneratedInjector,
    MapOverlayDetailFragment_GeneratedInjector, MapOverlayListFragment_GeneratedInjector,
    MapOverlayPagerFragment_GeneratedInjector, MapServerDialog_GeneratedInjector,
    MapServerListFragment_GeneratedInjector, DefaultViewModelFactories.FragmentEntryPoint,
    ViewWithFragmentComponentBuilderEntryPoint, FragmentComponent, GeneratedComponent {
}
