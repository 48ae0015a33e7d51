/*
 * Starts a barcode scan on the first resume and passes the scanned text to onScanned. The next
 * resume, after the scanner returns, clears the flag and navigates back.
 */
package com.fenletix.logbook.feature.camera

import com.fenletix.android.support.lifecycleProperty
import com.fenletix.android.ui.databinding.EmptyBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class BarcodePlaceholderFragment : Hilt_BarcodePlaceholderFragment<EmptyBinding>(
    R.string.app_name
) {

    @Inject
    protected lateinit var barcodeScannerConcern: BarcodeScannerConcern

    /**
     * Alternates on each resume: false starts a scan, true goes back.
     */
    var barcodeScanned: Boolean by lifecycleProperty(false)

    var onScanned: ((String?) -> Unit)? by lifecycleProperty(null)

    override fun onResume() {
        super.onResume()
        if (!barcodeScanned) {
            barcodeScanned = true
            // Only the first callback argument is forwarded, and it may be null.
            barcodeScannerConcern.onBarcode = { data, _ ->
                onScanned?.invoke(data)
            }
            barcodeScannerConcern.scanBarcode()
        } else {
            barcodeScanned = false
            interaction.goBack()
        }
    }
}
