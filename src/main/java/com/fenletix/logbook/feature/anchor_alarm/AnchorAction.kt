package com.fenletix.logbook.feature.anchor_alarm

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.fenletix.android.interaction.Interaction
import com.fenletix.logbook.feature.camera.BarcodePlaceholderFragment
import com.fenletix.android.map.MapValues
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.logbook.feature.anchor_alarm.dialogs.AlarmTypeDialog
import com.fenletix.logbook.feature.anchor_alarm.dialogs.CoordinatesRadiusDialog
import com.fenletix.logbook.feature.anchor_alarm.realm.Anchor
import com.fenletix.logbook.feature.anchor_alarm.realm.AnchorPoint
import com.fenletix.logbook.feature.anchor_alarm.service.AnchorAlarmService
import com.fenletix.logbook.feature.anchor_alarm.service.RemoteAnchorAlarmService
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import io.realm.kotlin.ext.query
import java.io.File
import java.util.UUID

/** What the anchor actions of the menu, the map and the deep link do */
object AnchorAction {

    /**
     * Sets the anchor at typed coordinates (or the GPS fix, starting from [latLng]) with a radius;
     * with [onPolygon], the user first chooses between that and points clicked on the map.
     */
    fun setDialog(interaction: Interaction, persistenceHelper: PersistenceHelper, latLng: LatLng? = null, onPolygon: (() -> Unit)? = null) {
        // Kept as a lambda so both the direct path and the type dialog's radius choice build and
        // show a fresh dialog.
        val radiusDialog = {
            CoordinatesRadiusDialog().apply {
                // With a null start position the dialog starts from the GPS fix.
                initial = latLng
                onFinish = { position, radius ->
                    persistenceHelper.realm.writeBlocking { setAnchor(position.latitude, position.longitude, radius, emptyList()) }
                    startAlarm(interaction.context)
                }
            }.show(interaction.fragmentManager, CoordinatesRadiusDialog::class.simpleName)
        }
        // Without a polygon option the type choice is skipped and the radius dialog opens at once.
        if (onPolygon == null) radiusDialog()
        else AlarmTypeDialog().apply {
            onRadius = radiusDialog
            this.onPolygon = onPolygon
            onBarcode = {
                interaction.goto(BarcodePlaceholderFragment().apply {
                    // A null scan result registers nothing.
                    onScanned = { link -> link?.let { registerRemoteAnchor(interaction, Uri.parse(it)) } }
                })
            }
        }.show(interaction.fragmentManager, AlarmTypeDialog::class.simpleName)
    }

    /** Asks, then removes the anchor, its track and the watched remote anchor; the alarm services stop */
    fun resetDialog(interaction: Interaction, persistenceHelper: PersistenceHelper) {
        MaterialAlertDialogBuilder(interaction.activity)
            .setTitle(R.string.anchor_reset_question)
            .setPositiveButton(R.string.yes) { _, _ ->
                AnchorPreferences.RemoteAnchorToken.reset(interaction.context)
                // Deletes every anchor, local and remote, and every track point, not only the
                // newest.
                persistenceHelper.realm.writeBlocking {
                    delete(query<Anchor>())
                    delete(query<AnchorPoint>())
                }
                // The boat's own position marker is shown again once the anchor is gone.
                setMapPositionMarker(interaction.context, true)
            }
            .setNegativeButton(R.string.no, null)
            .show()
    }

    /** Gives the local anchor a token (once) and shares the link to watch it as a QR code image */
    suspend fun generateQrCode(interaction: Interaction, persistenceHelper: PersistenceHelper) {
        val context = interaction.context
        // The token is created only on the first share and kept, so links shared earlier still
        // match. With no local anchor the write gives null and nothing is shared.
        val token = persistenceHelper.realm.write {
            fetchAnchor(false)?.let { anchor -> anchor.token ?: UUID.randomUUID().toString().also { anchor.token = it } }
        } ?: return
        val link = context.getString(R.string.anchor_qrcode_url) + token
        // The bitmap takes the matrix's own width and height rather than assuming 512.
        val matrix = QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 512, 512)
        // RGB_565 holds pure black and white and uses half the memory of ARGB_8888.
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.RGB_565)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height)
            bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        // The file name is the same on every share, so a new image overwrites the previous one in
        // the cache.
        val file = File(context.cacheDir, "qrcode/anchor.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The authority has to match a FileProvider declared by the app that covers this cache
        // path, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.anchor.files", file)
        // The read grant lets the receiving app open the content URI.
        val send = Intent(Intent.ACTION_SEND)
            .setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(Intent.EXTRA_TEXT, link)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // startActivity runs on the UI thread because this suspend function may resume on another
        // thread.
        interaction.activity.runOnUiThread {
            interaction.activity.startActivity(Intent.createChooser(send, context.getString(R.string.anchor_share)))
        }
    }

    /** Watches the anchor shared under the token that follows the anchor link's path prefix in [uri] */
    fun registerRemoteAnchor(interaction: Interaction, uri: Uri) {
        val prefix = Uri.parse(interaction.context.getString(R.string.anchor_qrcode_url)).path ?: return
        // The token is the rest of the path after the prefix: prefix /p/ and path /p/abc give abc.
        // Other paths and blank tokens return without changes.
        val token = uri.path?.takeIf { it.startsWith(prefix) }?.substring(prefix.length)?.takeIf { it.isNotBlank() } ?: return
        AnchorPreferences.RemoteAnchorToken.set(interaction.context, token)
        // The service is started in the foreground so it can keep running in the background, and
        // it must call startForeground soon after starting.
        ContextCompat.startForegroundService(interaction.context, Intent(interaction.context, RemoteAnchorAlarmService::class.java))
    }

    /** Shows or hides the boat's own position marker on the map */
    @Suppress("UNUSED_PARAMETER")
    fun setMapPositionMarker(context: Context, enabled: Boolean) = MapValues.PositionMarkerEnabled.set(enabled)

    /**
     * The local alarm runs as a foreground service so it keeps watching while the app is off
     * screen.
     */
    private fun startAlarm(context: Context) =
        ContextCompat.startForegroundService(context, Intent(context, AnchorAlarmService::class.java))
}
