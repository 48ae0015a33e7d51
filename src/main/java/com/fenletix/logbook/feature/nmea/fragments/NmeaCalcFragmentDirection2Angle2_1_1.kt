@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

/**
 * Handles a new integer seek bar position by storing it as true course over ground, then
 * recalculating the direction-to-angle pair.
 */
class `NmeaCalcFragment$direction2Angle$2$1$1`(
    val fragment: NmeaCalcFragment,
    val calc: Pair<Sensor, Sensor>,
    continuation: Continuation<`NmeaCalcFragment$direction2Angle$2$1$1`>?
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    var value: Int = 0
    var label: Int = 0

    /**
     * Each call builds a fresh instance so concurrent emissions never share value or label state.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(((p1 as Number).toInt()), p2 as Continuation<*>) as `NmeaCalcFragment$direction2Angle$2$1$1`)
            .invokeSuspend(Result.success(Unit))

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val create = `NmeaCalcFragment$direction2Angle$2$1$1`(
            fragment, calc, completion as Continuation<`NmeaCalcFragment$direction2Angle$2$1$1`>
        )
        // The position is kept as an Int and only widened to Double when stored.
        create.value = (value as Number).toInt()
        return create
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        // Label 0 is the first run; label 1 is the resume after updateDirection2Angle suspended.
        when (label) {
            0 -> {
                result.throwOnFailure()
                // Data must be stored before the update so the recalculation reads the new course.
                NmeaCalcFragment.`_access$setData`(fragment, Sensor.COG_TRUE, value.toDouble())
                // Set before the call so a resume lands in branch 1 instead of storing the value
                // again.
                label = 1
                if (NmeaCalcFragment.`_access$updateDirection2Angle`(fragment, calc, this) === suspended) {
                    return suspended
                }
            }
            // On resume only a failure from the update is rethrown; nothing is stored twice.
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
