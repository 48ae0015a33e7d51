package com.fenletix.android.sensors.api

/**
 * Indicates air or water temperature.
 */
enum class TemperatureReference { AIR, WATER }
