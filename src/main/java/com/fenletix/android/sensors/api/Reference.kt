package com.fenletix.android.sensors.api

/**
 * Indicates the reference for speeds
 */
enum class Reference { POSITIONING, WATER }
