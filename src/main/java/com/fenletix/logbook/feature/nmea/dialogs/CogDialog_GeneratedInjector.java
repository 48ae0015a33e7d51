/*
 * Empty injector interface for CogDialog; it declares no injection method.
 */
package com.fenletix.logbook.feature.nmea.dialogs;

public interface CogDialog_GeneratedInjector {
}
