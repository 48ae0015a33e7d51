/*
 * Empty interface with no members.
 */
package com.fenletix.logbook.feature.help;

public interface DownloadHelpZipFileWorker_HiltModule {
}
