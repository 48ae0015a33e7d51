package com.fenletix.android.sensors.api

/**
 * Light callback; unlike the other listeners it is not suspending and returns a value.
 */
interface LightListener : HardwareSensor {

    /** The event is fired when incident light changes. */
    fun onLightChanged(): Any
}
