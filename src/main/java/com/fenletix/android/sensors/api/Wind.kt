package com.fenletix.android.sensors.api

/**
 * Used to indicate true or apparent wind direction and speed.
 */
enum class Wind { TRUE, APPARENT }
