/*
 * Declares an empty marker interface with no members to implement.
 */
package com.fenletix.logbook.feature.synchronization.workers;

public interface TokenUpdateWorker_HiltModule {}
