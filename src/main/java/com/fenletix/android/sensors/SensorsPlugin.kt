package com.fenletix.android.sensors

import android.content.Context
import androidx.annotation.StringRes
import com.fenletix.android.interaction.Action
import com.fenletix.android.support.api.Plugin
import com.fenletix.logbook.feature.nmea.dialogs.SettingsDialog
import com.fenletix.logbook.feature.nmea.fragments.NmeaPagerFragment
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Plugin of the sensors: registers the actions showing the NMEA pages (Data, Messages, Calc) and the
 * NMEA connection settings, and tells why the location is collected.
 */
class SensorsPlugin(private val applicationContext: Context, private val ioDispatcher: CoroutineDispatcher) : Plugin {

	/** Why the location is collected while the app is shown (shown before asking for the permission) */
	@StringRes
	var locationCollectionInForegroundConditions = R.string.location_collection_in_foreground_conditions

	/** Why the location is collected while the app is in the background */
	@StringRes
	var locationCollectionInBackgroundConditions = R.string.location_collection_in_background_conditions

	/**
	 * Actions are registered once, when the plugin is built; each handler opens its page or dialog
	 * through the interaction that triggered it.
	 */
	init {
		Action.register(applicationContext, R.id.action_show_nmea) { interaction, _ ->
			interaction.goto(NmeaPagerFragment())
		}
		Action.register(applicationContext, R.id.action_nmea_settings) { interaction, _ ->
			SettingsDialog().show(interaction.fragmentManager, null)
		}
	}

	/**
	 * The plugin starts no work of its own, so there is nothing to stop.
	 */
	override suspend fun cleanup() = Unit
}
