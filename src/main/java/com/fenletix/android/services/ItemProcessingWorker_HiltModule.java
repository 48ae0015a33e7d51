package com.fenletix.android.services;

/**
 * Empty interface in the services package; it declares no members.
 */
public interface ItemProcessingWorker_HiltModule {
}
