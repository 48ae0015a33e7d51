/*
 * A condition that always holds, passed in by applyImage so the image help showcase can run.
 */
package com.fenletix.logbook.feature.tiles.fragments

internal val ImageCondition: () -> Boolean = {
	true
}
