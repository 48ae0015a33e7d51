/*
 * Declares an empty marker interface; it has no methods or constants.
 */
package com.fenletix.logbook.feature.synchronization.workers;

public interface SynchronizationWorker_HiltModule {}
