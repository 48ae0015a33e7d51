@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Binds a fragment to direction2Angle as a two-argument suspend callable; invoke takes the sensor
 * pair and the continuation, so the casts fail fast on any other argument types.
 */
class `NmeaCalcFragment$calculations$20`(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function2<Any?, Any?, Any?>,
    SuspendFunction {
    /**
     * The receiver must be the NmeaCalcFragment it was bound to; the result is either the call's
     * value or the suspension marker.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = NmeaCalcFragment.`_access$direction2Angle`(
        receiver as NmeaCalcFragment, p1 as Pair<Sensor, Sensor>, p2 as Continuation<Any?>
    )
}
