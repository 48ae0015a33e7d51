/*
 * Checks moveRecursively when a file already exists at the target. The onError handler skips
 * FileAlreadyExistsException and ends the move on any other error.
 */
package com.fenletix.android.fs

import com.fenletix.testing.initFirebase
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FileToolsTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aMoveKeepsTheSourceFileThatTheTargetAlreadyHas() = runBlocking {
        initFirebase(RuntimeEnvironment.getApplication())
        val source = folder.newFolder("source").apply { resolve("Maps").mkdirs() }
        val target = folder.newFolder("target").apply { resolve("Maps").mkdirs() }
        source.resolve("Maps/a.mbtiles").writeText("new a")
        source.resolve("Maps/b.mbtiles").writeText("b")
        target.resolve("Maps/a.mbtiles").writeText("old a")

        // as the storage move does: a file the target has is skipped, any other error ends the move
        val moved = source.moveRecursively(target, onError = { _, e ->
            if (e is FileAlreadyExistsException) OnErrorAction.SKIP else OnErrorAction.TERMINATE
        })

        // The result is false because one file was skipped. b.mbtiles was moved, so it is gone
        // from the source.
        assertFalse(moved)
        assertEquals("b", target.resolve("Maps/b.mbtiles").readText())
        assertFalse(source.resolve("Maps/b.mbtiles").exists())
        // The skipped a.mbtiles stays as it was on both sides: the target keeps "old a" and the
        // source keeps "new a".
        assertEquals("old a", target.resolve("Maps/a.mbtiles").readText())
        assertEquals("new a", source.resolve("Maps/a.mbtiles").readText())
    }
}
