/*
 * Builds the app's dependency graph on Dagger's runtime helpers. A builder takes the application
 * context module and creates the singleton component. A per-fragment component fills the
 * injectable members of the app's fragments and dialogs. Each fragment-level binding is a
 * SwitchingProvider picked by an integer id and wrapped in DoubleCheck, so it is built on the
 * first request and reused for the life of that fragment component. Most injection methods first
 * run a shared base-class step for EnhancedFragment or EnhancedDialogFragment, then set their own
 * members from this component, the activity component or the singleton component; any
 * fragment-level concern is attached to the fragment at the moment it is first built.
 */
package com.fenletix.anchor_alarm

import android.content.Context
import android.net.ConnectivityManager
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.apollographql.apollo3.ApolloClient
import com.fenletix.android.auth.ApplicationAccount
import com.fenletix.android.concerns.ConcernRegistry
import com.fenletix.android.concerns.SearchConcern
import com.fenletix.android.google_map.GoogleMapFragment
import com.fenletix.android.google_map.GoogleMapFragment_MembersInjector
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.network_ui.WifiDialog
import com.fenletix.android.network_ui.WifiDialog_MembersInjector
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.sensors.GpsTickerConcern
import com.fenletix.android.sensors.NmeaService
import com.fenletix.android.sensors.fragments.LocationRationaleFragment
import com.fenletix.android.sensors.fragments.LocationRationaleFragment_MembersInjector
import com.fenletix.android.sensors.sensors.LightSensor
import com.fenletix.android.sensors.sensors.LocationSensor
import com.fenletix.android.sensors.sensors.OrientationSensor
import com.fenletix.android.sensors.sensors.PressureSensor
import com.fenletix.android.sensors.sensors.RelativeHumiditySensor
import com.fenletix.android.sensors.sensors.TemperatureSensor
import com.fenletix.android.ui.concerns.FabPresenterConcern
import com.fenletix.android.ui.concerns.WorkerProgressConcern
import com.fenletix.android.ui.fragments.EnhancedDialogFragment
import com.fenletix.android.ui.fragments.EnhancedDialogFragment_MembersInjector
import com.fenletix.android.ui.fragments.EnhancedFragment
import com.fenletix.android.ui.fragments.EnhancedFragment_MembersInjector
import com.fenletix.android.ui.fragments.FormFragment_MembersInjector
import com.fenletix.android.ui.fragments.RecyclerViewFragment_MembersInjector
import com.fenletix.android.ui.widgets.NotificationWithRememberButtonDialog
import com.fenletix.android.ui.widgets.NotificationWithRememberButtonDialog_MembersInjector
import com.fenletix.android.ui.widgets.SeekBarDialog
import com.fenletix.logbook.feature.anchor_alarm.dialogs.AlarmTypeDialog
import com.fenletix.logbook.feature.anchor_alarm.dialogs.AlarmTypeDialog_MembersInjector
import com.fenletix.logbook.feature.anchor_alarm.dialogs.CoordinatesRadiusDialog
import com.fenletix.logbook.feature.anchor_alarm.dialogs.CoordinatesRadiusDialog_MembersInjector
import com.fenletix.logbook.feature.billing.BillingConcern
import com.fenletix.logbook.feature.billing.DemoDialog
import com.fenletix.logbook.feature.billing.DemoDialog_MembersInjector
import com.fenletix.logbook.feature.billing.ui.MultipleSubscriptionsWarningDialog
import com.fenletix.logbook.feature.billing.ui.MultipleSubscriptionsWarningDialog_MembersInjector
import com.fenletix.logbook.feature.billing.ui.PremiumSubscriptionFragment
import com.fenletix.logbook.feature.billing.ui.PremiumSubscriptionFragment_MembersInjector
import com.fenletix.logbook.feature.camera.BarcodePlaceholderFragment
import com.fenletix.logbook.feature.camera.BarcodePlaceholderFragment_MembersInjector
import com.fenletix.logbook.feature.camera.BarcodeScannerConcern
import com.fenletix.logbook.feature.camera.CameraFragment
import com.fenletix.logbook.feature.camera.CameraFragment_MembersInjector
import com.fenletix.logbook.feature.help.HelpConcern
import com.fenletix.logbook.feature.help.HtmlPageFragment
import com.fenletix.logbook.feature.help.HtmlPageFragment_MembersInjector
import com.fenletix.logbook.feature.nmea.dialogs.CoordinatesDialog
import com.fenletix.logbook.feature.nmea.dialogs.CoordinatesDialog_MembersInjector
import com.fenletix.logbook.feature.nmea.dialogs.SettingsDialog
import com.fenletix.logbook.feature.nmea.dialogs.SettingsDialog_MembersInjector
import com.fenletix.logbook.feature.nmea.fragments.NmeaCalcFragment
import com.fenletix.logbook.feature.nmea.fragments.NmeaCalcFragment_MembersInjector
import com.fenletix.logbook.feature.nmea.fragments.NmeaDataFragment
import com.fenletix.logbook.feature.nmea.fragments.NmeaDataFragment_MembersInjector
import com.fenletix.logbook.feature.nmea.fragments.NmeaMessagesFragment
import com.fenletix.logbook.feature.nmea.fragments.NmeaMessagesFragment_MembersInjector
import com.fenletix.logbook.feature.nmea.fragments.NmeaPagerFragment
import com.fenletix.logbook.feature.synchronization.concerns.SwipePullConcern
import com.fenletix.logbook.feature.tiles.ApiKeyDialog
import com.fenletix.logbook.feature.tiles.ApiKeyDialog_MembersInjector
import com.fenletix.logbook.feature.tiles.fragments.MapFileListFragment
import com.fenletix.logbook.feature.tiles.fragments.MapFileListFragment_MembersInjector
import com.fenletix.logbook.feature.tiles.fragments.MapOverlayDetailFragment
import com.fenletix.logbook.feature.tiles.fragments.MapOverlayDetailFragment_MembersInjector
import com.fenletix.logbook.feature.tiles.fragments.MapOverlayListFragment
import com.fenletix.logbook.feature.tiles.fragments.MapOverlayListFragment_MembersInjector
import com.fenletix.logbook.feature.tiles.fragments.MapOverlayPagerFragment
import com.fenletix.logbook.feature.tiles.fragments.MapServerDialog
import com.fenletix.logbook.feature.tiles.fragments.MapServerDialog_MembersInjector
import com.fenletix.logbook.feature.tiles.fragments.MapServerListFragment
import com.fenletix.logbook.feature.tiles.fragments.MapServerListFragment_MembersInjector

import dagger.hilt.android.components.ViewWithFragmentComponent
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob

/**
 * Holds no state of its own. The companion's builder() is the way in, and Builder.build() returns
 * the singleton component implementation.
 */
class DaggerAnchorAlarmApplication_HiltComponents_SingletonC {
  companion object {
    /**
     * JvmStatic lets Java callers write
     * DaggerAnchorAlarmApplication_HiltComponents_SingletonC.builder() without going through
     * Companion. Each call returns a new, empty Builder.
     */
    @JvmStatic
    fun builder(): Builder = Builder()
  }

  /**
   * Takes the application context module, the singleton component's one required module.
   */
  class Builder {
    /**
     * Stays null until applicationContextModule() is called, and build() refuses to go on while it
     * is still null.
     */
    private var applicationContextModule: ApplicationContextModule? = null

    fun applicationContextModule(applicationContextModule: ApplicationContextModule): Builder {
      // checkNotNull throws on null, which matters for Java callers that can pass null despite the
      // Kotlin non-null parameter. Calling the setter again replaces the earlier module, so the
      // last one wins.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule)
      return this
    }

    fun build(): `AnchorAlarmApplication_HiltComponents$SingletonC` {
      // Throws IllegalStateException naming ApplicationContextModule if the setter was never
      // called, so the !! on the next line cannot fail.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule::class.java)
      // Every build() creates a fresh SingletonCImpl, so one Builder used twice yields two
      // separate graphs that share only the module object.
      return SingletonCImpl(applicationContextModule!!)
    }
  }

  /**
   * Component for one fragment. It keeps that fragment and the activity and singleton components
   * above it. Each provider field below builds objects bound to this fragment, so two fragments
   * get two separate sets of concerns and scopes.
   */
  class FragmentCImpl(
    val singletonCImpl: SingletonCImpl,
    activityRetainedCImpl: ActivityRetainedCImpl,
    val activityCImpl: ActivityCImpl,
    val fragment: Fragment
  ) : `AnchorAlarmApplication_HiltComponents$FragmentC`() {
    /**
     * Each provider field pairs a SwitchingProvider id with DoubleCheck, which builds the value on
     * the first get() and returns that same object on every later get(). The id passed here must
     * match the branch in SwitchingProvider.get() that builds this type, or the unchecked cast
     * there fails at the caller. This one supplies the concern registry to every EnhancedFragment
     * and EnhancedDialogFragment.
     */
    val fragmentProvider: Provider<ConcernRegistry.Fragment> =
        DoubleCheck.provider(SwitchingProvider<ConcernRegistry.Fragment>(singletonCImpl, activityCImpl, this, 0))

    /**
     * Fragment-level main scope, separate from activityCImpl.provideMainCoroutineScopeProvider.
     * The base injection steps hand both scopes to the same fragment.
     */
    val provideMainCoroutineScopeProvider: Provider<CoroutineScope> =
        DoubleCheck.provider(SwitchingProvider<CoroutineScope>(singletonCImpl, activityCImpl, this, 1))

    /**
     * Background scope on the singleton background dispatcher, with its own SupervisorJob (see id
     * 2 in SwitchingProvider).
     */
    val provideBackgroundCoroutineScopeProvider: Provider<CoroutineScope> =
        DoubleCheck.provider(SwitchingProvider<CoroutineScope>(singletonCImpl, activityCImpl, this, 2))

    /**
     * IO scope built the same way. SwipePullConcern (id 12) receives this very instance, so that
     * concern and the fragment's injected ioScope share one scope.
     */
    val provideIoCoroutineScopeProvider: Provider<CoroutineScope> =
        DoubleCheck.provider(SwitchingProvider<CoroutineScope>(singletonCImpl, activityCImpl, this, 3))

    /**
     * Providers are lazy, so a concern is constructed and attached only if some injection step or
     * accessor asks for it. This one is requested by every injectEnhancedFragment2 call.
     */
    val workerProgressConcernProvider: Provider<WorkerProgressConcern> =
        DoubleCheck.provider(SwitchingProvider<WorkerProgressConcern>(singletonCImpl, activityCImpl, this, 4))

    /**
     * Requested by the RecyclerViewFragment and FormFragment member steps, that is, by the three
     * list fragments and MapOverlayDetailFragment.
     */
    val fabPresenterConcernProvider: Provider<FabPresenterConcern> =
        DoubleCheck.provider(SwitchingProvider<FabPresenterConcern>(singletonCImpl, activityCImpl, this, 5))

    /**
     * Requested by GoogleMapFragment and MapOverlayDetailFragment.
     */
    val helpConcernProvider: Provider<HelpConcern> =
        DoubleCheck.provider(SwitchingProvider<HelpConcern>(singletonCImpl, activityCImpl, this, 6))

    init {
      // Provider of the fragment itself; created but not kept.
      DoubleCheck.provider(SwitchingProvider<Fragment>(singletonCImpl, activityCImpl, this, 7))
    }

    /**
     * Requested only by CoordinatesRadiusDialog and CoordinatesDialog.
     */
    val gpsTickerConcernProvider: Provider<GpsTickerConcern> =
        DoubleCheck.provider(SwitchingProvider<GpsTickerConcern>(singletonCImpl, activityCImpl, this, 8))

    /**
     * Different from fragmentProvider (id 0): this one supplies BillingConcern.Fragment, and only
     * PremiumSubscriptionFragment asks for it.
     */
    val fragmentProvider2: Provider<BillingConcern.Fragment> =
        DoubleCheck.provider(SwitchingProvider<BillingConcern.Fragment>(singletonCImpl, activityCImpl, this, 9))

    /**
     * Requested only by BarcodePlaceholderFragment.
     */
    val barcodeScannerConcernProvider: Provider<BarcodeScannerConcern> =
        DoubleCheck.provider(SwitchingProvider<BarcodeScannerConcern>(singletonCImpl, activityCImpl, this, 10))

    /**
     * Requested by MapServerListFragment, MapFileListFragment and MapOverlayListFragment.
     */
    val searchConcernProvider: Provider<SearchConcern> =
        DoubleCheck.provider(SwitchingProvider<SearchConcern>(singletonCImpl, activityCImpl, this, 11))

    /**
     * Requested by MapServerListFragment and MapOverlayListFragment. MapFileListFragment receives
     * no SwipePullConcern.
     */
    val swipePullConcernProvider: Provider<SwipePullConcern> =
        DoubleCheck.provider(SwitchingProvider<SwipePullConcern>(singletonCImpl, activityCImpl, this, 12))

    /**
     * Each public inject override implements the FragmentC method of the same name and forwards to
     * a private helper ending in 2. That helper returns the instance, and the override discards
     * the return value.
     */
    override fun injectBarcodePlaceholderFragment(instance: BarcodePlaceholderFragment): Unit {
      injectBarcodePlaceholderFragment2(instance)
    }

    override fun injectCameraFragment(instance: CameraFragment): Unit {
      injectCameraFragment2(instance)
    }

    override fun injectDemoDialog(instance: DemoDialog): Unit {
      injectDemoDialog2(instance)
    }

    override fun injectMultipleSubscriptionsWarningDialog(instance: MultipleSubscriptionsWarningDialog):
        Unit {
      injectMultipleSubscriptionsWarningDialog2(instance)
    }

    override fun injectGoogleMapFragment(instance: GoogleMapFragment): Unit {
      injectGoogleMapFragment2(instance)
    }

    override fun injectHtmlPageFragment(instance: HtmlPageFragment): Unit {
      injectHtmlPageFragment2(instance)
    }

    override fun injectMapOverlayPagerFragment(instance: MapOverlayPagerFragment): Unit {
      injectMapOverlayPagerFragment2(instance)
    }

    override fun injectNmeaDataFragment(instance: NmeaDataFragment): Unit {
      injectNmeaDataFragment2(instance)
    }

    override fun injectNmeaMessagesFragment(instance: NmeaMessagesFragment): Unit {
      injectNmeaMessagesFragment2(instance)
    }

    override fun injectNmeaCalcFragment(instance: NmeaCalcFragment): Unit {
      injectNmeaCalcFragment2(instance)
    }

    override fun injectNmeaPagerFragment(instance: NmeaPagerFragment): Unit {
      injectNmeaPagerFragment2(instance)
    }

    override fun injectLocationRationaleFragment(instance: LocationRationaleFragment): Unit {
      injectLocationRationaleFragment2(instance)
    }

    override fun injectPremiumSubscriptionFragment(instance: PremiumSubscriptionFragment): Unit {
      injectPremiumSubscriptionFragment2(instance)
    }

    override fun injectAlarmTypeDialog(instance: AlarmTypeDialog): Unit {
      injectAlarmTypeDialog2(instance)
    }

    override fun injectCoordinatesRadiusDialog(instance: CoordinatesRadiusDialog): Unit {
      injectCoordinatesRadiusDialog2(instance)
    }

    override fun injectMapServerDialog(instance: MapServerDialog): Unit {
      injectMapServerDialog2(instance)
    }

    override fun injectCoordinatesDialog(instance: CoordinatesDialog): Unit {
      injectCoordinatesDialog2(instance)
    }

    override fun injectSettingsDialog(instance: SettingsDialog): Unit {
      injectSettingsDialog2(instance)
    }

    override fun injectWifiDialog(instance: WifiDialog): Unit {
      injectWifiDialog2(instance)
    }

    override fun injectSeekBarDialog(instance: SeekBarDialog): Unit {
      injectSeekBarDialog2(instance)
    }

    override fun injectApiKeyDialog(instance: ApiKeyDialog): Unit {
      injectApiKeyDialog2(instance)
    }

    override fun injectNotificationWithRememberButtonDialog(instance:
        NotificationWithRememberButtonDialog): Unit {
      injectNotificationWithRememberButtonDialog2(instance)
    }

    override fun injectMapServerListFragment(instance: MapServerListFragment): Unit {
      injectMapServerListFragment2(instance)
    }

    override fun injectMapFileListFragment(instance: MapFileListFragment): Unit {
      injectMapFileListFragment2(instance)
    }

    override fun injectMapOverlayDetailFragment(instance: MapOverlayDetailFragment): Unit {
      injectMapOverlayDetailFragment2(instance)
    }

    override fun injectMapOverlayListFragment(instance: MapOverlayListFragment): Unit {
      injectMapOverlayListFragment2(instance)
    }

    /**
     * Base EnhancedFragment members go in first. The get() that follows is the only request for
     * BarcodeScannerConcern in this component, so it builds the concern (id 10) and attaches it to
     * this fragment.
     */
    private fun injectBarcodePlaceholderFragment2(instance: BarcodePlaceholderFragment):
        BarcodePlaceholderFragment {
      injectEnhancedFragment2(instance)
      BarcodePlaceholderFragment_MembersInjector.injectBarcodeScannerConcern(instance,
          barcodeScannerConcernProvider.get())
      return instance
    }

    /**
     * After the base step, every member here comes from the singleton component rather than from
     * this fragment's providers: NmeaService, OrientationSensor and the main Handler.
     */
    private fun injectCameraFragment2(instance: CameraFragment): CameraFragment {
      injectEnhancedFragment2(instance)
      CameraFragment_MembersInjector.injectNmeaService(instance,
          singletonCImpl.nmeaServiceProvider.get())
      CameraFragment_MembersInjector.injectOrientationSensor(instance,
          singletonCImpl.orientationSensorProvider.get())
      CameraFragment_MembersInjector.injectMainHandler(instance,
          singletonCImpl.provideMainHandlerProvider.get())
      return instance
    }

    /**
     * Dialogs run injectEnhancedDialog2 first. That step sets the concern registry and the six
     * scopes but neither the application context nor interaction, so each dialog that needs those
     * sets them itself.
     */
    private fun injectDemoDialog2(instance: DemoDialog): DemoDialog {
      injectEnhancedDialog2(instance)
      DemoDialog_MembersInjector.injectApplicationContext(instance,
          applicationContext())
      // Assigned through the property rather than a MembersInjector helper. The value comes from
      // the activity component's interactionProvider.
      instance.interaction = activityCImpl.interactionProvider.get()
      return instance
    }

    /**
     * Receives the Activity object held by the activity component, not a provider result.
     */
    private fun injectMultipleSubscriptionsWarningDialog2(instance:
        MultipleSubscriptionsWarningDialog): MultipleSubscriptionsWarningDialog {
      injectEnhancedDialog2(instance)
      MultipleSubscriptionsWarningDialog_MembersInjector.injectApplicationContext(instance,
          applicationContext())
      MultipleSubscriptionsWarningDialog_MembersInjector.injectActivity(instance,
          activityCImpl.activity)
      return instance
    }

    /**
     * helpConcernProvider.get() here builds HelpConcern (id 6) on the first request and calls
     * onAttach with this fragment.
     */
    private fun injectGoogleMapFragment2(instance: GoogleMapFragment): GoogleMapFragment {
      injectEnhancedFragment2(instance)
      GoogleMapFragment_MembersInjector.injectGoogleMapPlugin(instance,
          singletonCImpl.googleMapPluginProvider.get())
      GoogleMapFragment_MembersInjector.injectPersistenceHelper(instance,
          singletonCImpl.persistenceHelperProvider.get())
      GoogleMapFragment_MembersInjector.injectHelpConcern(instance, helpConcernProvider.get())
      return instance
    }

    /**
     * Receives both a background Handler and the main Handler from the singleton component. Beyond
     * the base step, no fragment-level provider is used.
     */
    private fun injectHtmlPageFragment2(instance: HtmlPageFragment): HtmlPageFragment {
      injectEnhancedFragment2(instance)
      HtmlPageFragment_MembersInjector.injectBackgroundHandler(instance,
          singletonCImpl.provideBackgroundHandlerProvider.get())
      HtmlPageFragment_MembersInjector.injectMainHandler(instance,
          singletonCImpl.provideMainHandlerProvider.get())
      return instance
    }

    /**
     * Pager fragments need only the base EnhancedFragment members.
     */
    private fun injectMapOverlayPagerFragment2(instance: MapOverlayPagerFragment):
        MapOverlayPagerFragment {
      injectEnhancedFragment2(instance)
      return instance
    }

    /**
     * The three NMEA page fragments each add only NmeaService on top of the base members.
     */
    private fun injectNmeaDataFragment2(instance: NmeaDataFragment): NmeaDataFragment {
      injectEnhancedFragment2(instance)
      NmeaDataFragment_MembersInjector.injectNmeaService(instance,
          singletonCImpl.nmeaServiceProvider.get())
      return instance
    }

    private fun injectNmeaMessagesFragment2(instance: NmeaMessagesFragment): NmeaMessagesFragment {
      injectEnhancedFragment2(instance)
      NmeaMessagesFragment_MembersInjector.injectNmeaService(instance,
          singletonCImpl.nmeaServiceProvider.get())
      return instance
    }

    private fun injectNmeaCalcFragment2(instance: NmeaCalcFragment): NmeaCalcFragment {
      injectEnhancedFragment2(instance)
      NmeaCalcFragment_MembersInjector.injectNmeaService(instance,
          singletonCImpl.nmeaServiceProvider.get())
      return instance
    }

    private fun injectNmeaPagerFragment2(instance: NmeaPagerFragment): NmeaPagerFragment {
      injectEnhancedFragment2(instance)
      return instance
    }

    /**
     * Unlike most fragments here, this one skips injectEnhancedFragment2. Its injection sets only
     * interaction and the sensors plugin, and requests no concern registry, scopes or dispatchers.
     */
    private fun injectLocationRationaleFragment2(instance: LocationRationaleFragment):
        LocationRationaleFragment {
      LocationRationaleFragment_MembersInjector.injectInteraction(instance,
          activityCImpl.interactionProvider.get())
      LocationRationaleFragment_MembersInjector.injectSensorsPlugin(instance,
          singletonCImpl.sensorsPluginProvider.get())
      return instance
    }

    /**
     * fragmentProvider2.get() builds BillingConcern.Fragment (id 9) from the activity, its
     * FragmentManager, this fragment and the main Handler, then attaches it.
     */
    private fun injectPremiumSubscriptionFragment2(instance: PremiumSubscriptionFragment):
        PremiumSubscriptionFragment {
      injectEnhancedFragment2(instance)
      PremiumSubscriptionFragment_MembersInjector.injectPersistenceHelper(instance,
          singletonCImpl.persistenceHelperProvider.get())
      PremiumSubscriptionFragment_MembersInjector.injectActivity(instance,
          activityCImpl.activity)
      PremiumSubscriptionFragment_MembersInjector.injectBillingConcern(instance,
          fragmentProvider2.get())
      return instance
    }

    /**
     * Adds only the application context to the base dialog members.
     */
    private fun injectAlarmTypeDialog2(instance: AlarmTypeDialog): AlarmTypeDialog {
      injectEnhancedDialog2(instance)
      AlarmTypeDialog_MembersInjector.injectApplicationContext(instance,
          applicationContext())
      return instance
    }

    /**
     * CoordinatesRadiusDialog and CoordinatesDialog receive the same five members in the same
     * order. GpsTickerConcern is built on the first get() from the application context, the main
     * dispatcher and NmeaService, then attached to the dialog.
     */
    private fun injectCoordinatesRadiusDialog2(instance: CoordinatesRadiusDialog):
        CoordinatesRadiusDialog {
      injectEnhancedDialog2(instance)
      CoordinatesRadiusDialog_MembersInjector.injectApplicationContext(instance,
          applicationContext())
      CoordinatesRadiusDialog_MembersInjector.injectNmeaService(instance,
          singletonCImpl.nmeaServiceProvider.get())
      CoordinatesRadiusDialog_MembersInjector.injectGpsTickerConcern(instance,
          gpsTickerConcernProvider.get())
      CoordinatesRadiusDialog_MembersInjector.injectMainDispatcher(instance,
          singletonCImpl.provideMainDispatcherProvider.get())
      CoordinatesRadiusDialog_MembersInjector.injectIoDispatcher(instance,
          singletonCImpl.provideIoDispatcherProvider.get())
      return instance
    }

    /**
     * persistenceHelper is set by property assignment. The snack bar concern comes from the
     * activity component, not from this fragment component.
     */
    private fun injectMapServerDialog2(instance: MapServerDialog): MapServerDialog {
      injectEnhancedDialog2(instance)
      MapServerDialog_MembersInjector.injectApplicationContext(instance,
          applicationContext())
      instance.persistenceHelper = singletonCImpl.persistenceHelperProvider.get()
      MapServerDialog_MembersInjector.injectSnackBarConcern(instance,
          activityCImpl.snackBarConcernProvider.get())
      return instance
    }

    private fun injectCoordinatesDialog2(instance: CoordinatesDialog): CoordinatesDialog {
      injectEnhancedDialog2(instance)
      CoordinatesDialog_MembersInjector.injectApplicationContext(instance,
          applicationContext())
      CoordinatesDialog_MembersInjector.injectNmeaService(instance,
          singletonCImpl.nmeaServiceProvider.get())
      CoordinatesDialog_MembersInjector.injectGpsTickerConcern(instance,
          gpsTickerConcernProvider.get())
      CoordinatesDialog_MembersInjector.injectMainDispatcher(instance,
          singletonCImpl.provideMainDispatcherProvider.get())
      CoordinatesDialog_MembersInjector.injectIoDispatcher(instance,
          singletonCImpl.provideIoDispatcherProvider.get())
      return instance
    }

    /**
     * Adds only the application context.
     */
    private fun injectSettingsDialog2(instance: SettingsDialog): SettingsDialog {
      injectEnhancedDialog2(instance)
      SettingsDialog_MembersInjector.injectApplicationContext(instance,
          applicationContext())
      return instance
    }

    /**
     * ConnectivityManager and WifiManager come from singleton providers. The application context
     * is read from the module afresh on each applicationContext() call.
     */
    private fun injectWifiDialog2(instance: WifiDialog): WifiDialog {
      injectEnhancedDialog2(instance)
      WifiDialog_MembersInjector.injectApplicationContext(instance,
          applicationContext())
      WifiDialog_MembersInjector.injectConnectivityManager(instance,
          singletonCImpl.provideConnectivityManagerProvider.get())
      WifiDialog_MembersInjector.injectWifiManager(instance,
          singletonCImpl.provideWifiManagerProvider.get())
      return instance
    }

    /**
     * Needs only the base dialog members.
     */
    private fun injectSeekBarDialog2(instance: SeekBarDialog): SeekBarDialog {
      injectEnhancedDialog2(instance)
      return instance
    }

    /**
     * Receives the activity itself as its context, where most other dialogs receive the
     * application context.
     */
    private fun injectApiKeyDialog2(instance: ApiKeyDialog): ApiKeyDialog {
      injectEnhancedDialog2(instance)
      ApiKeyDialog_MembersInjector.injectActivityContext(instance,
          activityCImpl.activity)
      return instance
    }

    /**
     * Adds only the application context.
     */
    private fun injectNotificationWithRememberButtonDialog2(instance:
        NotificationWithRememberButtonDialog): NotificationWithRememberButtonDialog {
      injectEnhancedDialog2(instance)
      NotificationWithRememberButtonDialog_MembersInjector.injectApplicationContext(instance,
          applicationContext())
      return instance
    }

    /**
     * The list fragments set the RecyclerViewFragment members (FAB presenter and main Handler)
     * right after the base step, then their own. MapServerListFragment is the only one that also
     * gets an ApolloClient.
     */
    private fun injectMapServerListFragment2(instance: MapServerListFragment): MapServerListFragment
        {
      injectEnhancedFragment2(instance)
      RecyclerViewFragment_MembersInjector.injectFabPresenterConcern(instance,
          fabPresenterConcernProvider.get())
      RecyclerViewFragment_MembersInjector.injectMainHandler(instance,
          singletonCImpl.provideMainHandlerProvider.get())
      instance.persistenceHelper = singletonCImpl.persistenceHelperProvider.get()
      MapServerListFragment_MembersInjector.injectConnectivityManager(instance,
          singletonCImpl.provideConnectivityManagerProvider.get())
      MapServerListFragment_MembersInjector.injectAccount(instance,
          singletonCImpl.provideApplicationAccountProvider.get())
      MapServerListFragment_MembersInjector.injectApolloClient(instance,
          singletonCImpl.provideApolloClientProvider.get())
      MapServerListFragment_MembersInjector.injectSearchConcern(instance,
          searchConcernProvider.get())
      MapServerListFragment_MembersInjector.injectSwipePullConcern(instance, swipePullConcernProvider.get())
      return instance
    }

    /**
     * Same list wiring as MapServerListFragment, without ApolloClient and SwipePullConcern.
     */
    private fun injectMapFileListFragment2(instance: MapFileListFragment): MapFileListFragment {
      injectEnhancedFragment2(instance)
      RecyclerViewFragment_MembersInjector.injectFabPresenterConcern(instance,
          fabPresenterConcernProvider.get())
      RecyclerViewFragment_MembersInjector.injectMainHandler(instance,
          singletonCImpl.provideMainHandlerProvider.get())
      instance.persistenceHelper = singletonCImpl.persistenceHelperProvider.get()
      MapFileListFragment_MembersInjector.injectAccount(instance,
          singletonCImpl.provideApplicationAccountProvider.get())
      MapFileListFragment_MembersInjector.injectConnectivityManager(instance,
          singletonCImpl.provideConnectivityManagerProvider.get())
      MapFileListFragment_MembersInjector.injectSearchConcern(instance,
          searchConcernProvider.get())
      return instance
    }

    /**
     * Form-based fragment. It gets the FormFragment FAB presenter member instead of the
     * RecyclerViewFragment pair, then persistenceHelper and HelpConcern.
     */
    private fun injectMapOverlayDetailFragment2(instance: MapOverlayDetailFragment):
        MapOverlayDetailFragment {
      injectEnhancedFragment2(instance)
      FormFragment_MembersInjector.injectFabPresenterConcern(instance,
          fabPresenterConcernProvider.get())
      instance.persistenceHelper = singletonCImpl.persistenceHelperProvider.get()
      MapOverlayDetailFragment_MembersInjector.injectHelpConcern(instance, helpConcernProvider.get())
      return instance
    }

    /**
     * Like MapServerListFragment, but without ConnectivityManager and ApolloClient.
     */
    private fun injectMapOverlayListFragment2(instance: MapOverlayListFragment):
        MapOverlayListFragment {
      injectEnhancedFragment2(instance)
      RecyclerViewFragment_MembersInjector.injectFabPresenterConcern(instance,
          fabPresenterConcernProvider.get())
      RecyclerViewFragment_MembersInjector.injectMainHandler(instance,
          singletonCImpl.provideMainHandlerProvider.get())
      instance.persistenceHelper = singletonCImpl.persistenceHelperProvider.get()
      MapOverlayListFragment_MembersInjector.injectAccount(instance,
          singletonCImpl.provideApplicationAccountProvider.get())
      MapOverlayListFragment_MembersInjector.injectSearchConcern(instance,
          searchConcernProvider.get())
      MapOverlayListFragment_MembersInjector.injectSwipePullConcern(instance,
          swipePullConcernProvider.get())
      return instance
    }

    /**
     * Shared first step of every EnhancedFragment injection above. Activity-level and
     * fragment-level scopes are set side by side. For example, injectActivityMainScope receives
     * the activity component's scope, while injectMainScope receives this component's MainScope()
     * (id 1), so the fragment holds two distinct main scopes.
     */
    private fun injectEnhancedFragment2(instance: EnhancedFragment<*>): EnhancedFragment<*> {
      // The first get() in a component builds ConcernRegistry.Fragment (id 0) and calls onAttach.
      // Later requests, including those from dialogs sharing this component, return the same
      // registry.
      EnhancedFragment_MembersInjector.injectConcernRegistry(instance, fragmentProvider.get())
      EnhancedFragment_MembersInjector.injectApplicationContext(instance,
          applicationContext())
      instance.interaction = activityCImpl.interactionProvider.get()
      // Requesting it here means each EnhancedFragment builds and attaches a WorkerProgressConcern
      // during injection, whether or not it later uses one.
      EnhancedFragment_MembersInjector.injectWorkerProgressConcern(instance,
          workerProgressConcernProvider.get())
      EnhancedFragment_MembersInjector.injectSnackBarConcern(instance,
          activityCImpl.snackBarConcernProvider.get())
      // Dispatchers come from the singleton component, while the scopes below come from the
      // activity component and this one.
      EnhancedFragment_MembersInjector.injectMainDispatcher(instance,
          singletonCImpl.provideMainDispatcherProvider.get())
      EnhancedFragment_MembersInjector.injectBackgroundDispatcher(instance,
          singletonCImpl.provideBackgroundDispatcherProvider.get())
      EnhancedFragment_MembersInjector.injectIoDispatcher(instance,
          singletonCImpl.provideIoDispatcherProvider.get())
      EnhancedFragment_MembersInjector.injectActivityMainScope(instance,
          activityCImpl.provideMainCoroutineScopeProvider.get())
      EnhancedFragment_MembersInjector.injectActivityBackgroundScope(instance,
          activityCImpl.provideBackgroundCoroutineScopeProvider.get())
      EnhancedFragment_MembersInjector.injectActivityIoScope(instance,
          activityCImpl.provideIoCoroutineScopeProvider.get())
      EnhancedFragment_MembersInjector.injectMainScope(instance, provideMainCoroutineScopeProvider.get())
      EnhancedFragment_MembersInjector.injectBackgroundScope(instance,
          provideBackgroundCoroutineScopeProvider.get())
      EnhancedFragment_MembersInjector.injectIoScope(instance, provideIoCoroutineScopeProvider.get())
      return instance
    }

    /**
     * Dialog counterpart of injectEnhancedFragment2. It sets the concern registry and the
     * activity- and fragment-level scopes, but no dispatchers, context, interaction, snack bar or
     * worker progress concern.
     */
    private fun injectEnhancedDialog2(instance: EnhancedDialogFragment): EnhancedDialogFragment {
      EnhancedDialogFragment_MembersInjector.injectConcernRegistry(instance,
          fragmentProvider.get())
      EnhancedDialogFragment_MembersInjector.injectActivityMainScope(instance,
          activityCImpl.provideMainCoroutineScopeProvider.get())
      EnhancedDialogFragment_MembersInjector.injectActivityBackgroundScope(instance,
          activityCImpl.provideBackgroundCoroutineScopeProvider.get())
      EnhancedDialogFragment_MembersInjector.injectActivityIoScope(instance,
          activityCImpl.provideIoCoroutineScopeProvider.get())
      EnhancedDialogFragment_MembersInjector.injectMainScope(instance, provideMainCoroutineScopeProvider.get())
      EnhancedDialogFragment_MembersInjector.injectBackgroundScope(instance,
          provideBackgroundCoroutineScopeProvider.get())
      EnhancedDialogFragment_MembersInjector.injectIoScope(instance, provideIoCoroutineScopeProvider.get())
      return instance
    }

    /**
     * The accessors below delegate to whichever component owns each binding. Each call goes
     * through that provider's get(), so the fragment-level ones return the object DoubleCheck has
     * cached.
     */
    override fun applicationAccount(): ApplicationAccount =
        singletonCImpl.provideApplicationAccountProvider.get()

    override fun apolloClient(): ApolloClient = singletonCImpl.provideApolloClientProvider.get()

    /**
     * Not cached. It reads the module's applicationContext on every call and throws
     * NullPointerException if that is null.
     */
    override fun applicationContext(): Context =
        Preconditions.checkNotNullFromProvides(singletonCImpl.applicationContextModule.applicationContext)

    override fun connectivityManager(): ConnectivityManager =
        singletonCImpl.provideConnectivityManagerProvider.get()

    /**
     * Uses the activity component's provideFragmentActivityProvider2, the same one
     * BillingConcern.Fragment receives. WorkerProgressConcern and FabPresenterConcern receive
     * provideFragmentActivityProvider instead.
     */
    override fun fragmentActivity(): FragmentActivity = activityCImpl.provideFragmentActivityProvider2.get()

    override fun interaction(): Interaction = activityCImpl.interactionProvider.get()

    /**
     * Returns the fragment-level IO scope, the same object SwipePullConcern and injectIoScope
     * receive.
     */
    override fun ioCoroutineScope(): CoroutineScope = provideIoCoroutineScopeProvider.get()

    override fun ioDispatcher(): CoroutineDispatcher = singletonCImpl.provideIoDispatcherProvider.get()

    override fun lightSensor(): LightSensor = singletonCImpl.lightSensorProvider.get()

    override fun locationSensor(): LocationSensor = singletonCImpl.locationSensorProvider.get()

    /**
     * Fragment-level MainScope (id 1), not the activity's main scope.
     */
    override fun mainCoroutineScope(): CoroutineScope = provideMainCoroutineScopeProvider.get()

    override fun mainDispatcher(): CoroutineDispatcher = singletonCImpl.provideMainDispatcherProvider.get()

    override fun nmeaService(): NmeaService = singletonCImpl.nmeaServiceProvider.get()

    override fun orientationSensor(): OrientationSensor = singletonCImpl.orientationSensorProvider.get()

    override fun persistenceHelper(): PersistenceHelper = singletonCImpl.persistenceHelperProvider.get()

    override fun pressureSensor(): PressureSensor = singletonCImpl.pressureSensorProvider.get()

    override fun relativeHumiditySensor(): RelativeHumiditySensor =
        singletonCImpl.relativeHumiditySensorProvider.get()

    override fun temperatureSensor(): TemperatureSensor = singletonCImpl.temperatureSensorProvider.get()

    /**
     * Delegates to the activity component, so the fragment uses the activity's ViewModel factory
     * setup.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        activityCImpl.getHiltInternalFactoryFactory()

    /**
     * No view in the app is injected, so a view inside these fragments gets a component that holds
     * no bindings.
     */
    override fun viewWithFragmentComponentBuilder(): ViewWithFragmentComponentBuilder =
        object : ViewWithFragmentComponentBuilder {
          // The view argument is dropped and the same builder is returned. Each build() call then
          // makes a new component with no members.
          override fun view(view: View): ViewWithFragmentComponentBuilder = this

          override fun build(): ViewWithFragmentComponent = object : ViewWithFragmentComponent {}
        }

    /**
     * One Provider class serves every fragment binding, and id selects what get() builds.
     * fragmentCImpl is passed in so the branches can reach the fragment and this component's other
     * providers.
     */
    class SwitchingProvider<T>(
      val singletonCImpl: SingletonCImpl,
      val activityCImpl: ActivityCImpl,
      val fragmentCImpl: FragmentCImpl,
      val id: Int
    ) : Provider<T> {
      /**
       * Builds a new object on every call. The one-per-fragment behaviour comes only from the
       * DoubleCheck wrapper around each instance. The result is cast to T unchecked, so an id
       * paired with the wrong type parameter compiles and then fails with ClassCastException where
       * the caller uses the value.
       */
      override fun get(): T {
        when (id) {
          // Each concern branch calls onAttach(fragment) before returning. Behind DoubleCheck,
          // this means a concern is attached once per component, at its first get().
          0 -> return ConcernRegistry.Fragment(fragmentCImpl.fragment).also {
                it.onAttach(fragmentCImpl.fragment) } as T

          // MainScope() combines SupervisorJob with Dispatchers.Main, so it needs no dispatcher
          // from the singleton component.
          1 -> return MainScope() as T

          // Without the explicit SupervisorJob, CoroutineScope() would add a plain Job, and one
          // failing child would cancel the whole scope. SupervisorJob keeps sibling coroutines
          // running.
          2 -> return CoroutineScope(singletonCImpl.provideBackgroundDispatcherProvider.get() + SupervisorJob())
              as T

          // Same shape as id 2, on the IO dispatcher.
          3 -> return CoroutineScope(singletonCImpl.provideIoDispatcherProvider.get() + SupervisorJob())
              as T

          // Takes the application context and two activity-level bindings. The fragment is passed
          // only to onAttach.
          4 -> return WorkerProgressConcern(fragmentCImpl.applicationContext(),
              activityCImpl.provideFragmentActivityProvider.get(),
              activityCImpl.interactionProvider.get()).also {
                it.onAttach(fragmentCImpl.fragment) } as T

          // FabPresenterConcern receives the fragment both as a constructor argument and through
          // onAttach.
          5 -> return FabPresenterConcern(fragmentCImpl.applicationContext(),
              singletonCImpl.provideMainHandlerProvider.get(),
              activityCImpl.provideFragmentActivityProvider.get(),
              activityCImpl.interactionProvider.get(), fragmentCImpl.fragment).also {
                it.onAttach(fragmentCImpl.fragment) } as T

          6 -> return HelpConcern(activityCImpl.interactionProvider.get(), fragmentCImpl.fragment,
              singletonCImpl.provideMainHandlerProvider.get()).also {
                it.onAttach(fragmentCImpl.fragment) } as T

          // Returns the fragment itself. Only the provider created and dropped in the init block
          // uses this id.
          7 -> return fragmentCImpl.fragment as T

          // Built from singleton-level main dispatcher and NmeaService. No activity binding is
          // involved.
          8 -> return GpsTickerConcern(fragmentCImpl.applicationContext(),
              singletonCImpl.provideMainDispatcherProvider.get(),
              singletonCImpl.nmeaServiceProvider.get()).also {
                it.onAttach(fragmentCImpl.fragment) } as T

          // Uses provideFragmentActivityProvider2 and the activity's FragmentManager, unlike
          // WorkerProgressConcern.
          9 -> return BillingConcern.Fragment(fragmentCImpl.applicationContext(),
              activityCImpl.provideFragmentActivityProvider2.get(),
              activityCImpl.provideFragmentManagerProvider.get(),
              fragmentCImpl.fragment, singletonCImpl.provideMainHandlerProvider.get()).also {
                it.onAttach(fragmentCImpl.fragment) } as T

          // The snack bar concern and interaction come from the activity component. The fragment
          // is passed both to the constructor and to onAttach.
          10 -> return BarcodeScannerConcern(fragmentCImpl.applicationContext(),
              activityCImpl.interactionProvider.get(),
              activityCImpl.snackBarConcernProvider.get(), fragmentCImpl.fragment).also {
                it.onAttach(fragmentCImpl.fragment) } as T

          // Needs only the application context before being attached.
          11 -> return SearchConcern(fragmentCImpl.applicationContext()).also {
              it.onAttach(fragmentCImpl.fragment) } as T

          // Takes the fragment-level IO scope from this same component. If the fragment has not
          // requested that scope yet, this get() builds it first, so the order of injection calls
          // does not change which scope is shared.
          12 -> return SwipePullConcern(
              fragmentCImpl.applicationContext(),
              fragmentCImpl.provideIoCoroutineScopeProvider.get(),
              singletonCImpl.provideIoDispatcherProvider.get(),
              activityCImpl.interactionProvider.get(),
              fragmentCImpl.fragment,
          ).also {
                it.onAttach(fragmentCImpl.fragment) } as T

          else -> throw AssertionError(id)
        }
      }
    }
  }
}
