package com.fenletix.android.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Null when there is no active network or its capabilities are unknown. Both checks below then
 * give false.
 */
private fun ConnectivityManager.activeCapabilities() = activeNetwork?.let { getNetworkCapabilities(it) }

/** Whether the active network reaches the internet. */
fun Context.isInternetAvailable(): Boolean = (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
    ?.activeCapabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

/** Whether the active network reaches the internet and is not metered (Wi-Fi and the like). */
fun ConnectivityManager.isUnmeteredNetworkConnected(): Boolean = activeCapabilities()?.let {
    // Both are needed: an unmetered network without internet does not count.
    it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && it.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
} == true

/** Asks for the headers only: the length in bytes (null when unknown) and whether byte ranges are accepted. */
suspend fun URL.headRequest(): Pair<Long?, Boolean> = withContext(Dispatchers.IO) {
    (openConnection() as HttpURLConnection).run {
        try {
            // Set before the first header read, which opens the connection.
            requestMethod = "HEAD"
            // contentLengthLong is -1 when the length is unknown. Only an exact "bytes" counts as
            // range support.
            contentLengthLong.takeIf { it >= 0 } to (getHeaderField("Accept-Ranges") == "bytes")
        } finally {
            // Runs whether the headers were read or the request failed.
            disconnect()
        }
    }
}
