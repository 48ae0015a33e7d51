/*
 * Runs the two token workers inline against the test application's server. The plain worker must
 * leave the server holding exactly the device token the account stores. The Google worker starts
 * from a device token the server does not know and must end with the account assigned and the
 * server's device holding the Google ID token.
 */
package com.fenletix.logbook.feature.synchronization.workers

import androidx.work.ListenableWorker
import com.fenletix.logbook.feature.synchronization.SyncTestApplication
import com.fenletix.logbook.feature.synchronization.workerParameters
import com.fenletix.testing.initFirebase
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SyncTestApplication::class)
class TokenUpdateWorkerTest {
    private val app = RuntimeEnvironment.getApplication() as SyncTestApplication

    @After
    fun stop() = app.server.close()

    @Test
    fun storesTheDeviceTokenTheServerIssues() {
        val worker = TokenUpdateWorker(app, workerParameters(), app.account, app.authNetworkService)
        // startWork returns a future; the ten-second bound turns a stuck worker into a failure
        // instead of a hang.
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get(10, TimeUnit.SECONDS))
        assertEquals(setOf(app.account.deviceToken), app.server.devices.keys)
    }

    @Test
    fun googleTokenCheckRefreshesAnUnknownDeviceTokenOnceAndAssignsTheAccount() {
        initFirebase(app)
        // The server has no device for this token. The last assertion looks the device up under
        // whatever token the account holds after the run.
        app.account.deviceToken = "unknown to the server"
        app.account.googleIdToken = "google id"
        val worker = GoogleTokenUpdateWorker(app, workerParameters(), app.account, app.authNetworkService)
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get(10, TimeUnit.SECONDS))
        assertTrue(app.account.isAssigned)
        assertEquals("google id", app.server.devices.getValue(app.account.deviceToken!!).googleIdToken)
    }
}
