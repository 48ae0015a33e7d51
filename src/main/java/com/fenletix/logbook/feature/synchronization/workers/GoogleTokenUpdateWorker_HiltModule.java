/*
 * Declares an empty marker interface with no members in this package.
 */
package com.fenletix.logbook.feature.synchronization.workers;

public interface GoogleTokenUpdateWorker_HiltModule {}
