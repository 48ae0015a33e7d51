@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Same binding to direction2Angle as the other direction calculations, kept as its own type for a
 * separate calculation entry.
 */
class `NmeaCalcFragment$calculations$22`(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function2<Any?, Any?, Any?>,
    SuspendFunction {
    /**
     * A wrong receiver or argument type throws ClassCastException here rather than inside the
     * calculation.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = NmeaCalcFragment.`_access$direction2Angle`(
        receiver as NmeaCalcFragment, p1 as Pair<Sensor, Sensor>, p2 as Continuation<Any?>
    )
}
