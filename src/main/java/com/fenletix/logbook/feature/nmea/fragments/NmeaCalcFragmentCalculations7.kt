@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Another apparent2True binding for a separate calculation entry; behaviour matches the other
 * apparent2True callables.
 */
class `NmeaCalcFragment$calculations$7`(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function2<Any?, Any?, Any?>,
    SuspendFunction {
    /**
     * The receiver must be the NmeaCalcFragment it was bound to; the result may be the suspension
     * marker.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = NmeaCalcFragment.`_access$apparent2True`(
        receiver as NmeaCalcFragment, p1 as Pair<Sensor, Sensor>, p2 as Continuation<Any?>
    )
}
