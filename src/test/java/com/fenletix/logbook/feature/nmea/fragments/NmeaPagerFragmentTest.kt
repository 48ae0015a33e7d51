package com.fenletix.logbook.feature.nmea.fragments

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fenletix.android.interaction.Action
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.sensors.NmeaConnectionPreferences
import com.fenletix.android.sensors.NmeaProtocol
import com.fenletix.android.sensors.SensorsPlugin
import com.fenletix.android.sensors.await
import com.fenletix.android.sensors.nmea
import com.fenletix.android.sensors.nmeaService
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.ui.fragments.EnhancedFragment
import com.fenletix.android.ui.fragments.EnhancedFragment_MembersInjector as Base
import com.fenletix.anchor_alarm.R
import com.fenletix.logbook.feature.nmea.databinding.FragmentNmeaMessagesBinding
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
import java.net.ServerSocket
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
import org.robolectric.annotation.Config

/** Application whose component answers Hilt's fragment flag (the app's own component comes with the start) */
class NmeaTestApplication : Application(), GeneratedComponentManager<Any> {
	override fun generatedComponent(): Any = object : GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint {
		override fun getDisableFragmentGetContextFix() = emptySet<Boolean>()
	}
}

/** Activity whose fragment component injects the NMEA pages as the app's component does */
class NmeaTestActivity : FragmentActivity(), GeneratedComponentManager<Any> {
	val service by lazy { nmeaService() }

	override fun onCreate(savedInstanceState: Bundle?) {
		setTheme(R.style.Theme_MaterialComponents_Light_DarkActionBar)
		super.onCreate(savedInstanceState)
		setContentView(FrameLayout(this).apply { id = View.generateViewId().also { AppRegistry.mainActivityContainerId = it } })
	}

	private fun <F : EnhancedFragment<*>> inject(fragment: F) = fragment.also {
		Base.injectApplicationContext(it, applicationContext)
		listOf(Base::injectMainDispatcher to Dispatchers.Main, Base::injectBackgroundDispatcher to Dispatchers.Default,
			Base::injectIoDispatcher to Dispatchers.IO).forEach { (set, dispatcher) -> set(it, dispatcher) }
		listOf(Base::injectMainScope, Base::injectBackgroundScope, Base::injectIoScope).forEach { set -> set(it, CoroutineScope(SupervisorJob())) }
	}

	override fun generatedComponent(): Any = object : GeneratedComponent, FragmentComponentManager.FragmentComponentBuilderEntryPoint {
		override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
			override fun fragment(fragment: Fragment) = this
			override fun build(): FragmentComponent = object : GeneratedComponent, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, NmeaPagerFragment_GeneratedInjector, NmeaDataFragment_GeneratedInjector,
				NmeaMessagesFragment_GeneratedInjector, NmeaCalcFragment_GeneratedInjector {
				override fun getHiltInternalFactoryFactory() = DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(emptyMap(), object : ViewModelComponentBuilder {
					override fun savedStateHandle(handle: SavedStateHandle) = this
					override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this
					override fun build(): ViewModelComponent = error("no Hilt view models here")
				})
				override fun injectNmeaPagerFragment(nmeaPagerFragment: NmeaPagerFragment) = inject(nmeaPagerFragment).let { }
				override fun injectNmeaDataFragment(nmeaDataFragment: NmeaDataFragment) =
					NmeaDataFragment_MembersInjector.injectNmeaService(inject(nmeaDataFragment), service)
				override fun injectNmeaMessagesFragment(nmeaMessagesFragment: NmeaMessagesFragment) =
					NmeaMessagesFragment_MembersInjector.injectNmeaService(inject(nmeaMessagesFragment), service)
				override fun injectNmeaCalcFragment(nmeaCalcFragment: NmeaCalcFragment) =
					NmeaCalcFragment_MembersInjector.injectNmeaService(inject(nmeaCalcFragment), service)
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
		val server = ServerSocket(0)
		NmeaConnectionPreferences.Host.set(activity, "127.0.0.1")
		NmeaConnectionPreferences.Port.set(activity, server.localPort)
		NmeaConnectionPreferences.Protocol.set(activity, NmeaProtocol.TCP)
		SensorsPlugin(activity.applicationContext, Dispatchers.IO)
		Action.call(R.id.action_show_nmea, Interaction(activity.applicationContext, activity, activity.supportFragmentManager))
		lateinit var pager: NmeaPagerFragment
		await { activity.supportFragmentManager.fragments.firstOrNull()?.let { pager = it as NmeaPagerFragment } != null }
		val tabs = pager.binding!!.tabLayout
		assertEquals(listOf("Data", "Messages", "Calc"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

		// The source takes each new connection (the service connects again when its last listener has gone)
		val out = AtomicReference<PrintWriter>()
		thread { while (!server.isClosed) runCatching { out.set(PrintWriter(server.accept().getOutputStream(), true)) } }
		val send = {
			out.get()?.run { println(nmea("GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,")); println(nmea("SDDPT,7.2,0.5")) }
			Thread.sleep(100)
		}
		fun rows(page: (Fragment) -> Boolean) = ((pager.childFragmentManager.fragments.singleOrNull(page) as EnhancedFragment<*>?)?.binding as FragmentNmeaMessagesBinding?)
			?.tableNmeaMessages?.children.orEmpty().map { row -> (row as TableRow).children.joinToString(" ") { (it as TextView).text } }.toList()
		await { send(); rows { it is NmeaDataFragment }.any { it.startsWith("Latitude 48.1 °") } }

		pager.binding!!.pager.currentItem = 1
		await { send(); rows { it is NmeaMessagesFragment && it.isResumed }.any { it.startsWith("$ GP GGA") } }
		pager.binding!!.pager.currentItem = 2
		await { pager.childFragmentManager.fragments.any { it is NmeaCalcFragment && it.isResumed && it.binding != null } }
		activity.supportFragmentManager.fragments.forEach { activity.supportFragmentManager.beginTransaction().remove(it).commitNow() }
		server.close()
	}
}
