package com.fenletix.android.sensors.api

/**
 * Indicates the heading reference.
 *
 * Either true or magnetic.
 */
enum class Heading { TRUE, MAGNETIC }
