/*
 * Empty interface named for the UploadWorker Hilt module; declares no methods.
 */
package com.fenletix.android.backup.workers;

public interface UploadWorker_HiltModule {
}
