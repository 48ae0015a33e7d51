/*
 * Declares an Exception subclass whose only state is its message.
 */
package com.fenletix.logbook.feature.synchronization.exceptions

class SynchronizationDownloadException(message: String) : Exception(message)
