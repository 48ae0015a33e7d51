/*
 * Empty interface named for BackupDialog's injector; it declares no injection method.
 */
package com.fenletix.android.backup.ui;

public interface BackupDialog_GeneratedInjector {
}
