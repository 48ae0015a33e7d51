@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

/**
 * Handles a new seek bar position as magnetic variation, then recalculates the direction-to-angle
 * pair.
 */
class `NmeaCalcFragment$direction2Angle$2$1$2`(
    val fragment: NmeaCalcFragment,
    val calc: Pair<Sensor, Sensor>,
    continuation: Continuation<`NmeaCalcFragment$direction2Angle$2$1$2`>?
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    var value: Int = 0
    var label: Int = 0

    /**
     * Each call builds a fresh instance so concurrent emissions never share value or label state.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(((p1 as Number).toInt()), p2 as Continuation<*>) as `NmeaCalcFragment$direction2Angle$2$1$2`)
            .invokeSuspend(Result.success(Unit))

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val create = `NmeaCalcFragment$direction2Angle$2$1$2`(
            fragment, calc, completion as Continuation<`NmeaCalcFragment$direction2Angle$2$1$2`>
        )
        create.value = (value as Number).toInt()
        return create
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.throwOnFailure()
                // Seek bar position is shifted by 180 to cover negative variation
                NmeaCalcFragment.`_access$setData`(fragment, Sensor.VAR, value.toDouble() - 180)
                // Set before the call so a resume lands in branch 1 instead of storing the
                // variation again.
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
