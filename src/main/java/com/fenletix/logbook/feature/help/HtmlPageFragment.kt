package com.fenletix.logbook.feature.help

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.fenletix.android.fs.namedFile
import com.fenletix.logbook.feature.help.databinding.FragmentHtmlPageBinding
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.zip.ZipFile

/** The downloaded help pages ([DownloadHelpZipFileWorker]), null when there is no storage */
fun helpZipFile(context: Context): File? = context.namedFile("help.zip")

/**
 * A help page: the zip's page named by the [PAGE] argument ("index.html" when none), unpacked with
 * the pages and pictures it links to when the zip is newer than them.
 */
@AndroidEntryPoint
class HtmlPageFragment : Hilt_HtmlPageFragment<FragmentHtmlPageBinding>(R.string.help) {
    companion object {
        const val PAGE = "page"
    }

    lateinit var backgroundHandler: Handler
    lateinit var mainHandler: Handler

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page is loaded from a file URI, which needs file access turned on in the WebView.
        binding?.content?.settings?.allowFileAccess = true
        val page = arguments?.getString(PAGE) ?: "index.html"
        // With no storage nothing is unpacked or loaded.
        val zip = helpZipFile(applicationContext) ?: return
        val dir = File(zip.parentFile, "help")
        backgroundHandler.post {
            // Unpacks only when the zip is newer. A missing dir has lastModified 0, so the first
            // run always unpacks.
            if (zip.exists() && zip.lastModified() > dir.lastModified()) ZipFile(zip).use { entries ->
                dir.deleteRecursively()
                entries.entries().asSequence().filterNot { it.isDirectory }.forEach { entry ->
                    val file = File(dir, entry.name).takeIf { it.canonicalPath.startsWith(dir.canonicalPath + File.separator) } ?: return@forEach
                    file.parentFile?.mkdirs()
                    entries.getInputStream(entry).use { input -> file.outputStream().use { input.copyTo(it) } }
                }
                // Stamping dir with the zip's time makes later checks skip unpacking until a newer
                // zip arrives.
                dir.setLastModified(zip.lastModified())
            }
            // Runs after any unpacking on the background handler, and loads on the main thread as
            // WebView requires.
            mainHandler.post { binding?.content?.loadUrl(Uri.fromFile(File(dir, page)).toString()) }
        }
    }
}
