/*
 * Declares an empty interface, so it adds no members to any type that extends it.
 */
package com.fenletix.android.ui.widgets;

public interface LoginDialog_GeneratedInjector {
}
