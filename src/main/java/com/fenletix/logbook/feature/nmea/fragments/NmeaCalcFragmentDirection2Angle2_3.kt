@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.fenletix.logbook.feature.nmea.fragments

import com.fenletix.android.sensors.data.Sensor
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

/**
 * Handles an incoming map of sensor readings: stores all of them, then recalculates unless a seek
 * bar is being dragged.
 */
class `NmeaCalcFragment$direction2Angle$2$3`(
    val fragment: NmeaCalcFragment,
    val calc: Pair<Sensor, Sensor>,
    continuation: Continuation<`NmeaCalcFragment$direction2Angle$2$3`>?
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    /**
     * May be null, since the incoming value is cast to a nullable map and passed to putData
     * unchanged.
     */
    var mapValue: Map<Sensor, Double>? = null
    var label: Int = 0

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as Map<*, *>?, p2 as Continuation<*>) as `NmeaCalcFragment$direction2Angle$2$3`)
            .invokeSuspend(Result.success(Unit))

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val create = `NmeaCalcFragment$direction2Angle$2$3`(
            fragment, calc, completion as Continuation<`NmeaCalcFragment$direction2Angle$2$3`>
        )
        create.mapValue = value as Map<Sensor, Double>?
        return create
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.throwOnFailure()
                // Readings are stored even while dragging, so the next recalculation uses the
                // latest data.
                NmeaCalcFragment.`_access$putData`(fragment, mapValue)
                // Skip recalculation while the user is dragging a seek bar
                if (!fragment.isTrackingSeekBar.get()) {
                    // Only set when the update actually runs; otherwise the lambda ends at label
                    // 0.
                    label = 1
                    if (NmeaCalcFragment.`_access$updateDirection2Angle`(fragment, calc, this) === suspended) {
                        return suspended
                    }
                }
            }
            // On resume only a failure from the update is rethrown; putData is not repeated.
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
