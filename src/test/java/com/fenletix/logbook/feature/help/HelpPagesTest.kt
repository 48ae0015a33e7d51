/*
 * Runs against the real AnchorAlarmApplication. It points the help download at a local
 * HelpZipServer, waits for the unique download work to finish, then opens MainActivity and follows
 * its Help menu item to an HtmlPageFragment. await polls for a value while idling the main looper,
 * because the WorkManager result and the fragment change arrive on other threads or on later
 * looper turns. The app's process is ended after each test.
 */
package com.fenletix.logbook.feature.help

import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.fenletix.anchor_alarm.AnchorAlarmApplication
import com.fenletix.anchor_alarm.MainActivity
import com.fenletix.anchor_alarm.R
import com.fenletix.stubs.HelpZipServer
import com.fenletix.testing.endProcess
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment

/** The help pages through the app's component: downloaded while the app prepares, opened by the Help item */
@RunWith(RobolectricTestRunner::class)
@Config(application = AnchorAlarmApplication::class)
class HelpPagesTest {
    private val app = RuntimeEnvironment.getApplication() as AnchorAlarmApplication

    /**
     * Polls every 20 ms for up to 20 seconds, idling the main looper between tries. A value still
     * null at the deadline is returned as null, so the caller's assertion or !! fails.
     */
    private fun <T> await(value: () -> T?): T? {
        val deadline = System.currentTimeMillis() + 20_000
        var result = value()
        while (result == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            result = value()
        }
        return result
    }

    @After
    fun end() = app.endProcess()

    @Test
    fun preparationDownloadsTheZipAndTheHelpItemOpensItsIndexPage() = HelpZipServer(mapOf("index.html" to "<h1>Anchor alarm</h1>")).use { server ->
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Points HelpZipUrl at the local server before preparation starts.
        HelpZipUrl.set(app, server.url)
        // The WorkManager a fresh start makes from the app's configuration (other tests leave theirs behind)
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, app.workManagerConfiguration))
        // After prepare, the test waits for unique work named DownloadHelpZipFileWorker.
        runBlocking { app.helpPlugin.prepare() }
        // Only a finished work info counts; an enqueued or running one is treated as not ready.
        val work = await { WorkManager.getInstance(app).getWorkInfosForUniqueWork("DownloadHelpZipFileWorker").get().singleOrNull()?.takeIf { it.state.isFinished } }
        assertEquals(WorkInfo.State.SUCCEEDED, work?.state)
        assertArrayEquals(server.zip, helpZipFile(app)!!.readBytes())

        // Without the location permission the main screen is the rationale; its Help item opens the pages
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = main.supportFragmentManager.findFragmentById(R.id.main_container)!!
        // HelpConcern is attached to whichever fragment sits in the main container. The menu is
        // then rebuilt and the looper idled, so the Help item exists before it is pressed.
        HelpConcern(main.interaction, screen, Handler(Looper.getMainLooper())).onViewCreated(screen)
        main.invalidateOptionsMenu()
        shadowOf(Looper.getMainLooper()).idle()
        main.toolbar!!.menu.performIdentifierAction(R.id.action_help, 0)
        // The Help item puts an HtmlPageFragment into the main container.
        val page = await { main.supportFragmentManager.findFragmentById(R.id.main_container) as? HtmlPageFragment }!!
        // The zip's pages are unpacked under help/, next to the zip file.
        val index = File(helpZipFile(app)!!.parentFile, "help/index.html")
        // The WebView must have loaded the unpacked index page by its file URI.
        assertEquals(Uri.fromFile(index).toString(), await { shadowOf(page.binding!!.content as WebView).lastLoadedUrl })
        assertEquals("<h1>Anchor alarm</h1>", index.readText())
    }
}
