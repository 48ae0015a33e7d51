/*
 * Checks that the messaging service turns a data message carrying the synchronization key into
 * one-time synchronization work, and that the periodic work scheduled afterwards sits under its
 * own unique name and tag. Both checks read the same WorkManager the service wrote to.
 */
package com.fenletix.logbook.feature.synchronization.services

import androidx.work.impl.WorkManagerImpl
import androidx.work.Configuration
import androidx.work.WorkManager
import com.fenletix.logbook.feature.synchronization.workers.SynchronizationWorker
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApplicationMessagingServiceTest {
    @Test
    fun aDataMessageAskingForSynchronizationSchedulesIt() {
        val context = RuntimeEnvironment.getApplication()
        // Installed before the service is built, so the service's scheduling and the queries below
        // share one WorkManager.
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, Configuration.Builder().build()))
        val service = Robolectric.buildService(ApplicationMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("server").addData("com.fenletix.logbook.message.performSynchronization", "RESYNC").build())
        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("SynchronizationWork.OneTime").get()
        // Expects exactly one work item under the one-time unique name, and it must carry the
        // one-time tag; a second item or a missing tag changes the list.
        assertEquals(listOf(true), work.map { "SynchronizationWorker.OneTime" in it.tags })
        // the run puts the periodic synchronization back when it ends, while its own work is not finished yet
        SynchronizationWorker.schedulePeriodic(context)
        val periodic = WorkManager.getInstance(context).getWorkInfosForUniqueWork("SynchronizationWork").get()
        assertEquals(listOf(true), periodic.map { "SynchronizationWorker.Periodic" in it.tags })
    }
}
