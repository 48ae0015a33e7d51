package com.fenletix.android.map

import com.fenletix.android.map.api.InfoWindowProducer
import kotlin.reflect.KClass

/** Info window producers by the type of the object a marker stands for */
object InfoWindowRegistry {
    /**
     * Shared by the whole process; registering a class again replaces its earlier producer.
     */
    val producers = mutableMapOf<KClass<*>, InfoWindowProducer<*>>()
}
