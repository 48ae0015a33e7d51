/*
 * Fills the form from NmeaConnectionPreferences and shows the host field only while the TCP server
 * option is checked. On OK it writes host, port and protocol back; Cancel writes nothing.
 */
package com.fenletix.logbook.feature.nmea.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletix.android.sensors.NmeaConnectionPreferences
import com.fenletix.android.sensors.NmeaProtocol
import com.fenletix.logbook.feature.nmea.R
import com.fenletix.logbook.feature.nmea.databinding.DialogSettingsBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Where NMEA sentences come from: a TCP server (host and port) or UDP datagrams to a port of this
 * device. OK stores the choice; NmeaService then connects to it.
 */
@AndroidEntryPoint
class SettingsDialog : Hilt_SettingsDialog() {

	@Inject
	protected lateinit var applicationContext: Context

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val binding = DialogSettingsBinding.inflate(LayoutInflater.from(requireContext()))
		binding.editHostIp.setText(NmeaConnectionPreferences.Host[applicationContext])
		// A stored port of 0 or below shows as an empty field.
		binding.editPort.setText(NmeaConnectionPreferences.Port[applicationContext].takeIf { it > 0 }?.toString().orEmpty())
		binding.radioGroupProtocol.check(
			if (NmeaConnectionPreferences.Protocol[applicationContext] == NmeaProtocol.UDP) R.id.radio_udp else R.id.radio_tcp_server)
		// UDP listens on this device, so only TCP asks for a host
		val showHost = {
			binding.textHostIp.isVisible = binding.radioTcpServer.isChecked
			binding.editHostIp.isVisible = binding.radioTcpServer.isChecked
		}
		// Runs once so the first layout matches the preselected protocol, then again on every
		// change of the radio group.
		showHost()
		binding.radioGroupProtocol.setOnCheckedChangeListener { _, _ -> showHost() }
		return MaterialAlertDialogBuilder(requireContext())
			.setTitle(R.string.nmea_settings)
			.setView(binding.root)
			.setPositiveButton(android.R.string.ok) { _, _ ->
				NmeaConnectionPreferences.Host.set(applicationContext, binding.editHostIp.text.toString().trim())
				// The host is stored even when UDP hides its field. An empty or non-numeric port,
				// e.g. "80a", is stored as 0, so it shows as empty the next time.
				NmeaConnectionPreferences.Port.set(applicationContext, binding.editPort.text.toString().trim().toIntOrNull() ?: 0)
				// Any state other than UDP checked is stored as TCP.
				NmeaConnectionPreferences.Protocol.set(applicationContext,
					if (binding.radioUdp.isChecked) NmeaProtocol.UDP else NmeaProtocol.TCP)
			}
			.setNegativeButton(android.R.string.cancel, null)
			.create()
	}
}
