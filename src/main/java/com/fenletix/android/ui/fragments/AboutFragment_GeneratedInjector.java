/*
 * Declares an empty interface, so it adds no members to any type that extends it.
 */
package com.fenletix.android.ui.fragments;

public interface AboutFragment_GeneratedInjector {
}
