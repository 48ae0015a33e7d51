/*
 * Exercises the NMEA screens and settings dialog against real local TCP and UDP sockets inside a
 * Robolectric activity. NmeaTestApplication answers Hilt's fragment flag. NmeaTestActivity builds
 * a fragment component that injects dispatchers and scopes into every page and shares one lazily
 * created NmeaService among the Data, Messages and Calc fragments. The first test opens the pager
 * with the service set to TCP on a local server socket and feeds sentences through the accepted
 * connection. The second switches the settings dialog to UDP on another port and waits for a depth
 * from a datagram. Connection preferences are written before the action that opens a screen.
 */
package com.fenletix.logbook.feature.nmea.fragments

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fenletix.android.interaction.Action
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.sensors.NmeaConnectionPreferences
import com.fenletix.android.sensors.NmeaProtocol
import com.fenletix.android.sensors.NmeaService
import com.fenletix.android.sensors.SensorsPlugin
import com.fenletix.android.sensors.api.DepthListener
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.await
import com.fenletix.android.sensors.nmea
import com.fenletix.android.sensors.nmeaService
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.ui.fragments.EnhancedFragment
import com.fenletix.android.ui.fragments.EnhancedFragment_MembersInjector as Base
import com.fenletix.android.ui.fragments.EnhancedDialogFragment_MembersInjector as DialogBase
import com.fenletix.anchor_alarm.R
import com.fenletix.logbook.feature.nmea.databinding.FragmentNmeaMessagesBinding
import com.fenletix.logbook.feature.nmea.dialogs.SettingsDialog
import com.fenletix.logbook.feature.nmea.dialogs.SettingsDialog_GeneratedInjector
import com.fenletix.logbook.feature.nmea.dialogs.SettingsDialog_MembersInjector
import com.fenletix.testing.initFirebase
import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.io.PrintWriter
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Application whose component answers Hilt's fragment flag (the app's own component comes with the start) */
class NmeaTestApplication : Application(), GeneratedComponentManager<Any> {
	override fun generatedComponent(): Any = object : GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint {
		override fun getDisableFragmentGetContextFix() = emptySet<Boolean>()
	}
}

/** Activity whose fragment component injects the NMEA pages as the app's component does */
class NmeaTestActivity : FragmentActivity(), GeneratedComponentManager<Any> {
	/**
	 * Created on first use by a fragment injection or a test. That instance is then reused for
	 * every page and for the test's listener.
	 */
	val service by lazy { nmeaService() }

	override fun onCreate(savedInstanceState: Bundle?) {
		// The theme must be set before super.onCreate so the decor and the fragments' Material
		// widgets inflate with it.
		setTheme(R.style.Theme_MaterialComponents_Light_DarkActionBar)
		super.onCreate(savedInstanceState)
		// The frame gets a generated id that is also stored as
		// AppRegistry.mainActivityContainerId, so the registry and the layout agree on the
		// container.
		setContentView(FrameLayout(this).apply { id = View.generateViewId().also { AppRegistry.mainActivityContainerId = it } })
	}

	/**
	 * Returns the same fragment, so callers can pass it straight into a members injector.
	 */
	private fun <F : EnhancedFragment<*>> inject(fragment: F) = fragment.also {
		Base.injectApplicationContext(it, applicationContext)
		// Main, Default and IO each go to the matching dispatcher field.
		listOf(Base::injectMainDispatcher to Dispatchers.Main, Base::injectBackgroundDispatcher to Dispatchers.Default,
			Base::injectIoDispatcher to Dispatchers.IO).forEach { (set, dispatcher) -> set(it, dispatcher) }
		// Each scope gets its own SupervisorJob, so a failing child cancels neither its siblings
		// nor the other scopes. With no dispatcher given, their coroutines run on
		// Dispatchers.Default.
		listOf(Base::injectMainScope, Base::injectBackgroundScope, Base::injectIoScope).forEach { set -> set(it, CoroutineScope(SupervisorJob())) }
	}

	/**
	 * A new component, with its own view model factory, is built for each fragment. Only the
	 * members it injects differ by fragment type.
	 */
	override fun generatedComponent(): Any = object : GeneratedComponent, FragmentComponentManager.FragmentComponentBuilderEntryPoint {
		override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
			override fun fragment(fragment: Fragment) = this
			override fun build(): FragmentComponent = object : GeneratedComponent, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, NmeaPagerFragment_GeneratedInjector, NmeaDataFragment_GeneratedInjector,
				NmeaMessagesFragment_GeneratedInjector, NmeaCalcFragment_GeneratedInjector, SettingsDialog_GeneratedInjector {
				// The view model factory knows no Hilt view models: the map is empty, and building
				// a view model component throws. A page that asks for one fails with that message.
				override fun getHiltInternalFactoryFactory() = DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(emptyMap(), object : ViewModelComponentBuilder {
					override fun savedStateHandle(handle: SavedStateHandle) = this
					override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this
					override fun build(): ViewModelComponent = error("no Hilt view models here")
				})
				// let { } makes the override return Unit, since inject returns the fragment.
				override fun injectNmeaPagerFragment(nmeaPagerFragment: NmeaPagerFragment) = inject(nmeaPagerFragment).let { }
				// All three pages receive the activity's one service.
				override fun injectNmeaDataFragment(nmeaDataFragment: NmeaDataFragment) =
					NmeaDataFragment_MembersInjector.injectNmeaService(inject(nmeaDataFragment), service)
				override fun injectNmeaMessagesFragment(nmeaMessagesFragment: NmeaMessagesFragment) =
					NmeaMessagesFragment_MembersInjector.injectNmeaService(inject(nmeaMessagesFragment), service)
				override fun injectNmeaCalcFragment(nmeaCalcFragment: NmeaCalcFragment) =
					NmeaCalcFragment_MembersInjector.injectNmeaService(inject(nmeaCalcFragment), service)
				// The dialog gets only its three scopes and the application context; the
				// EnhancedFragment injections do not apply to it.
				override fun injectSettingsDialog(dialog: SettingsDialog) = SettingsDialog_MembersInjector.injectApplicationContext(dialog.also {
					listOf(DialogBase::injectMainScope, DialogBase::injectBackgroundScope, DialogBase::injectIoScope).forEach { set -> set(it, CoroutineScope(SupervisorJob())) }
				}, applicationContext)
			}
		}
	}
}

@RunWith(RobolectricTestRunner::class)
@Config(application = NmeaTestApplication::class)
class NmeaPagerFragmentTest {

	@Test
	fun `the NMEA action opens Data, Messages and Calc pages that show what the NMEA source sends`() {
		val activity = Robolectric.buildActivity(NmeaTestActivity::class.java).setup().get()
		// A server on a free port plays the NMEA source, and the preferences below tell the
		// service to reach it over TCP.
		val server = ServerSocket(0)
		NmeaConnectionPreferences.Host.set(activity, "127.0.0.1")
		NmeaConnectionPreferences.Port.set(activity, server.localPort)
		NmeaConnectionPreferences.Protocol.set(activity, NmeaProtocol.TCP)
		// Constructed with the application context before the action runs; the test keeps no
		// reference to it.
		SensorsPlugin(activity.applicationContext, Dispatchers.IO)
		// Opens the pager through the show-NMEA action with a fresh Interaction.
		Action.call(R.id.action_show_nmea, Interaction(activity.applicationContext, activity, activity.supportFragmentManager))
		lateinit var pager: NmeaPagerFragment
		// The check assigns pager as a side effect once a first top-level fragment exists. Any
		// other fragment type there fails the cast.
		await { activity.supportFragmentManager.fragments.firstOrNull()?.let { pager = it as NmeaPagerFragment } != null }
		val tabs = pager.binding!!.tabLayout
		assertEquals(listOf("Data", "Messages", "Calc"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

		// The source takes each new connection (the service connects again when its last listener has gone)
		val out = AtomicReference<PrintWriter>()
		// Each accepted connection replaces the writer, with autoflush on. runCatching swallows
		// what accept throws once the socket is closed, and the loop then ends.
		thread { while (!server.isClosed) runCatching { out.set(PrintWriter(server.accept().getOutputStream(), true)) } }
		// Sends one GGA position sentence on the current connection, if there is one, and gives
		// the service 100 ms to read it.
		val send = {
			out.get()?.println(nmea("GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,"))
			Thread.sleep(100)
		}
		// Finds the single child fragment the predicate picks, reads its table through the
		// messages binding and turns each row into its cells' texts joined by spaces. No match, a
		// second match or a missing binding each give an empty list.
		fun rows(page: (Fragment) -> Boolean) = ((pager.childFragmentManager.fragments.singleOrNull(page) as EnhancedFragment<*>?)?.binding as FragmentNmeaMessagesBinding?)
			?.tableNmeaMessages?.children.orEmpty().map { row -> (row as TableRow).children.joinToString(" ") { (it as TextView).text } }.toList()
		// The Data page shows the values of the one sentence just sent
		await { out.get() != null }
		// A DPT sentence: 7.2 m depth with a 0.5 offset.
		out.get().println(nmea("SDDPT,7.2,0.5"))
		await { rows { it is NmeaDataFragment }.any { it.startsWith("Depth 7.2 m") } }

		// Index 1 is the Messages tab and index 2 is Calc, in the order the tab check above
		// proved.
		pager.binding!!.pager.currentItem = 1
		// The sentence is resent on every poll, since the Messages page may start listening, and
		// the service reconnect, only after the switch. Only a resumed Messages page counts.
		await { send(); rows { it is NmeaMessagesFragment && it.isResumed }.any { it.startsWith("$ GP GGA") } }
		pager.binding!!.pager.currentItem = 2
		// The Calc page must be resumed with its view bound.
		await { pager.childFragmentManager.fragments.any { it is NmeaCalcFragment && it.isResumed && it.binding != null } }
		// Every fragment is removed synchronously before the server closes. Closing the server
		// makes accept throw, which ends the thread's loop.
		activity.supportFragmentManager.fragments.forEach { activity.supportFragmentManager.beginTransaction().remove(it).commitNow() }
		server.close()
	}

	@Test
	fun `the NMEA settings dialog switched from TCP to UDP and a new port makes the service read datagrams there`() {
		val activity = Robolectric.buildActivity(NmeaTestActivity::class.java).setup().get()
		// Opening and closing a socket yields a port number for the stored preference only;
		// nothing listens on it.
		val oldPort = ServerSocket(0).use { it.localPort }
		NmeaConnectionPreferences.Host.set(activity, "127.0.0.1")
		NmeaConnectionPreferences.Port.set(activity, oldPort)
		// Synchronized because the listener appends from the service's coroutine while the test
		// thread polls and reads.
		val depths = Collections.synchronizedList(mutableListOf<Double>())
		val listener = object : DepthListener { override suspend fun onDepthChanged(meters: Double, source: DataSource) { depths += meters } }
		// The listener is registered before the settings change, so the service already has a
		// depth listener when it moves to UDP.
		activity.service.registerListener(listener, NmeaService.Select.ALL)
		SensorsPlugin(activity.applicationContext, Dispatchers.IO)
		initFirebase(activity) // the app's start does it; the dialog's lifecycle logs to Crashlytics
		Action.call(R.id.action_nmea_settings, Interaction(activity.applicationContext, activity, activity.supportFragmentManager))
		shadowOf(Looper.getMainLooper()).idle()
		// Exactly one SettingsDialog must be shown, and its Dialog is an AlertDialog.
		val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SettingsDialog>().single().requireDialog() as AlertDialog
		val port = dialog.findViewById<EditText>(R.id.edit_port)!!
		// The port field is filled from the stored preference.
		assertEquals("$oldPort", port.text.toString())
		// A UDP port found free by binding and then releasing it.
		val newPort = DatagramSocket(0).use { it.localPort }
		dialog.findViewById<RadioButton>(R.id.radio_udp)!!.isChecked = true
		port.setText("$newPort")
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

		val bytes = nmea("SDDPT,3.5,0.5").toByteArray()
		DatagramSocket().use { socket ->
			await {
				socket.send(DatagramPacket(bytes, bytes.size, InetAddress.getLoopbackAddress(), newPort))
				depths.isNotEmpty()
			}
		}
		// The first depth seen must be exactly the 3.5 carried in the DPT sentence.
		assertEquals(3.5, depths.first(), 0.0)
		// Removed so the shared service no longer holds this test's listener.
		activity.service.unregisterListener(listener)
	}
}
