/*
 * Derives related marine readings from each incoming value and publishes all of them, raw and
 * derived, to one BehaviorSubject. Raw NMEA, SENSOR or PLUGIN values update cached course, speed,
 * apparent wind, altitude, position and variation, each stamped with its arrival time. Derived
 * results go back through contribute as CALCULATED, so they are only published. Cached readings
 * other than variation are used only while their stamp is under 20 seconds old. In several places
 * a recent direct reading blocks deriving that same quantity from other inputs for 20 seconds.
 */
package com.fenletix.android.sensors.nmea

import android.hardware.GeomagneticField
import com.fenletix.android.sensors.data.DataSource
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.sensors.data.Sensor
import com.fenletix.android.sensors.data.SensorData
import com.fenletix.android.sensors.toLatLng
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

internal class NmeaCalculations(val inputSubject: BehaviorSubject<SensorData>) {
    /**
     * Arrival times in epoch milliseconds; the initial 0 counts as stale in every check, so the
     * first AWA passes the AWD_MAGNETIC gap test.
     */
    private var lastAWDT = 0L
    private var lastAWDM = 0L
    private var lastAWA = 0L
    private var lastAWS = 0L
    private var lastTWDT = 0L
    /**
     * lastCOGT stamps any cog update, direct or from COG_MAGNETIC, while lastCOGD stamps only
     * direct COG_TRUE readings.
     */
    private var lastCOGT = 0L
    private var lastCOGD = 0L
    private var lastSOGT = 0L
    private var lastVAR = 0L
    private var lastALT = 0L
    private var lastLOC = 0L

    /**
     * Latest finite values, null until first received and read only behind their stamp checks.
     */
    private var awdt: Double? = null
    private var cog: Double? = null
    private var sog: Double? = null
    private var aws: Double? = null
    private var alt: Double? = null
    private var loc: LatLng? = null
    /**
     * Degrees, west-positive, and used regardless of age; it stays 0.0 until a VAR arrives or is
     * computed, so until then true and magnetic values are equal.
     */
    private var variation = 0.0

    /**
     * Every value is published first, even non-finite ones; only NMEA, SENSOR and PLUGIN readings
     * feed derivations, so CALCULATED outputs never recurse back in here.
     */
    fun contribute(sensor: Sensor, value: DoubleArray, dataSource: DataSource) {
        // One instant for all freshness checks in this pass; nested contribute calls take their
        // own.
        val timestamp = System.currentTimeMillis()
        inputSubject.onNext(SensorData(sensor, value, timestamp, dataSource))
        when (dataSource) {
            DataSource.NMEA, DataSource.SENSOR, DataSource.PLUGIN -> {
                when (sensor) {
                    // Source
                    Sensor.ALT -> value.firstOrNull()?.takeIf { !it.isInfinite() && !it.isNaN() }?.let {
                        lastALT = timestamp
                        alt = it
                        contributeVariation(timestamp)
                    }

                    Sensor.LOC -> value.toLatLng()?.let {
                        lastLOC = timestamp
                        loc = it
                        // Position recomputes variation only if none was received or computed in
                        // the last 20 s, which limits geomagnetic model runs.
                        if (timestamp - lastVAR > 20000L) contributeVariation(timestamp)
                    }

                    // Wind
                    Sensor.AWA -> value.firstOrNull()?.takeIf { !it.isInfinite() && !it.isNaN() }?.let {
                        lastAWA = timestamp
                        val awdmMillis = timestamp - lastAWDM
                        if (awdmMillis > 20000L) it else null
                    }?.let {
                        // Null without a fresh course, which ends the chain; e.g. cog 350 and AWA
                        // 30 give AWD_TRUE 20.
                        contributeDirection(it, Sensor.AWD_TRUE, timestamp)?.let { np ->
                            contributeMagneticNorth(np, Sensor.AWD_MAGNETIC)
                            val awdtMillis = timestamp - lastAWDT
                            // A direct AWD_TRUE within 20 s keeps its cached value and blocks true
                            // wind from being derived here.
                            if (awdtMillis > 20000L) {
                                awdt = np
                                contributeTWDT(np, timestamp)?.let { tnp ->
                                    contributeMagneticNorth(tnp, Sensor.TWD_MAGNETIC)
                                }
                            }
                        }
                    }

                    Sensor.AWD_MAGNETIC -> value.firstOrNull()?.takeIf { !it.isInfinite() && !it.isNaN() }?.let {
                        lastAWDM = timestamp
                        contributeTrueNorth(it, Sensor.AWD_TRUE)?.let { atp ->
                            val awdtMillis = timestamp - lastAWDT
                            if (awdtMillis > 20000L) {
                                awdt = atp
                                // The angle is taken against course over ground, not heading, and
                                // is signed.
                                contributeAngle(atp, Sensor.AWA, timestamp)
                                contributeTWDT(atp, timestamp)?.let { tnp ->
                                    contributeMagneticNorth(tnp, Sensor.TWD_MAGNETIC)
                                }
                            }
                        }
                    }

                    // A direct true direction always replaces the cache, and its stamp holds off
                    // the AWA and AWD_MAGNETIC paths for 20 s.
                    Sensor.AWD_TRUE -> value.firstOrNull()?.takeIf { !it.isInfinite() && !it.isNaN() }?.let {
                        lastAWDT = timestamp
                        awdt = it
                        contributeAngle(it, Sensor.AWA, timestamp)
                        contributeMagneticNorth(it, Sensor.AWD_MAGNETIC)
                        contributeTWDT(it, timestamp)?.let { tnp ->
                            contributeMagneticNorth(tnp, Sensor.TWD_MAGNETIC)
                        }
                    }

                    Sensor.AWS -> value.firstOrNull()?.takeIf { !it.isInfinite() && !it.isNaN() }?.let { aws ->
                        lastAWS = timestamp
                        this.aws = aws
                        awdt?.let {
                            (if (abs(timestamp - (listOf(lastAWA, lastAWDM, lastAWDT).maxOrNull() ?: 0L)) < 20000L) {
                                it
                            } else null)?.let { awdt ->
                                calculateWindVectors(awdt, aws, timestamp)?.let { (lon, lat) ->
                                    contribute(
                                        sensor = Sensor.TWS,
                                        value = doubleArrayOf(sqrt(lat * lat + lon * lon)),
                                        dataSource = DataSource.CALCULATED
                                    )
                                }
                            }
                        }
                    }

                    // Navigation
                    Sensor.COG_MAGNETIC -> value.firstOrNull()?.takeIf { !it.isInfinite() && !it.isNaN() }?.let {
                        // Cached only when no direct COG_TRUE came in the last 20 s; it then
                        // counts as fresh course.
                        contributeTrueNorth(it, Sensor.COG_TRUE)?.let { cp ->
                            if (timestamp - lastCOGD > 20000L) {
                                cog = cp
                                lastCOGT = timestamp
                            }
                        }
                    }

                    Sensor.COG_TRUE -> value.firstOrNull()?.takeIf { !it.isInfinite() && !it.isNaN() }?.let {
                        lastCOGT = timestamp
                        lastCOGD = timestamp
                        cog = it
                        contributeMagneticNorth(it, Sensor.COG_MAGNETIC)
                    }

                    // Heading is only converted between references and feeds no other derivation.
                    Sensor.HDG_MAGNETIC -> value.firstOrNull()?.takeIf { !it.isInfinite() && !it.isNaN() }?.let {
                        contributeTrueNorth(it, Sensor.HDG_TRUE)
                    }

                    Sensor.HDG_TRUE -> value.firstOrNull()?.takeIf { !it.isInfinite() && !it.isNaN() }?.let {
                        contributeMagneticNorth(it, Sensor.HDG_MAGNETIC)
                    }

                    Sensor.SOG -> value.firstOrNull()?.takeIf { !it.isInfinite() && !it.isNaN() }?.let {
                        lastSOGT = timestamp
                        sog = it
                    }

                    // True Wind
                    Sensor.TWA -> value.firstOrNull()?.takeIf { !it.isInfinite() && !it.isNaN() }?.let {
                        // TWA plus course gives the true direction; the magnetic form follows only
                        // without a direct TWD_TRUE in the last 20 s.
                        contributeDirection(it, Sensor.TWD_TRUE, timestamp)?.let() { np ->
                            val twdtMillis = timestamp - lastTWDT
                            if (twdtMillis > 20000L) {
                                contributeMagneticNorth(np, Sensor.TWD_MAGNETIC)
                            }
                        }
                    }

                    Sensor.TWD_MAGNETIC -> value.firstOrNull()?.takeIf { !it.isInfinite() && !it.isNaN() }?.let {
                        contributeTrueNorth(it, Sensor.TWD_TRUE)?.let { tp ->
                            val twdtMillis = timestamp - lastTWDT
                            // A recent direct TWD_TRUE stops this magnetic reading from
                            // republishing TWA.
                            if (twdtMillis > 20000L) {
                                contributeAngle(tp, Sensor.TWA, timestamp)
                            }
                        }
                    }

                    Sensor.TWD_TRUE -> value.firstOrNull()?.takeIf { !it.isInfinite() && !it.isNaN() }?.let {
                        // TWD_TRUE is not cached; its stamp only gates the TWA and TWD_MAGNETIC
                        // paths.
                        lastTWDT = timestamp
                        contributeAngle(it, Sensor.TWA, timestamp)
                        contributeMagneticNorth(it, Sensor.TWD_MAGNETIC)
                    }

                    // Miscellaneous
                    Sensor.VAR -> value.firstOrNull()?.takeIf { !it.isInfinite() && !it.isNaN() }?.let {
                        // A received variation replaces any computed one and holds off
                        // recomputation from position, but not from altitude, for 20 s.
                        variation = it
                        lastVAR = timestamp
                    }

                    Sensor.ETA -> value.firstOrNull()?.takeIf { !it.isInfinite() && !it.isNaN() }?.let {
                        // ETA is taken as epoch seconds; ETE is the time left until it, so it is
                        // positive while ETA lies ahead.
                        val ete = it - (System.currentTimeMillis() / 1000L)
                        contribute(
                            sensor = Sensor.ETE,
                            value = doubleArrayOf(ete),
                            dataSource = DataSource.CALCULATED
                        )
                    }

                    Sensor.ETE -> value.firstOrNull()?.takeIf { !it.isInfinite() && !it.isNaN() }?.let {
                        // abs puts any ETE in the future; e.g. ETE 600 at 1000 s gives ETA 1600.
                        val eta = (System.currentTimeMillis() / 1000L).toDouble() + abs(it)
                        contribute(
                            sensor = Sensor.ETA,
                            value = doubleArrayOf(eta),
                            dataSource = DataSource.CALCULATED
                        )
                    }

                    else -> Unit
                }
            }
            else -> Unit
        }
    }

    /**
     * Leaves variation unchanged unless both cached altitude and position are at most 20 s older
     * than millis.
     */
    private fun contributeVariation(millis: Long) {
        val localAlt = alt?.takeIf { (millis - lastALT) <= 20000L }
        val localLoc = loc?.takeIf { (millis - lastLOC) <= 20000L }
        if (localAlt != null && localLoc != null) {
            // GeomagneticField takes latitude, longitude, altitude in metres and time in epoch
            // milliseconds.
            val gmf = GeomagneticField(
                localLoc.latitude.toFloat(),
                localLoc.longitude.toFloat(),
                localAlt.toFloat(),
                System.currentTimeMillis()
            )
            // Declination is east-positive; variation here is west-positive (true = magnetic -
            // variation), so its sign is turned.
            val variation = -gmf.declination.toDouble()
            contribute(
                sensor = Sensor.VAR,
                value = doubleArrayOf(variation),
                dataSource = DataSource.CALCULATED
            )
            // The published CALCULATED VAR is not processed, so this assignment is what updates
            // the state.
            this.variation = variation
            lastVAR = millis
        }
    }

    /**
     * Adds a relative angle to fresh course and folds the sum into [0, 360) when it is above -360;
     * null without a course under 20 s old.
     */
    private fun contributeDirection(value: Double, sensor: Sensor, millis: Long) =
        (cog?.takeIf { abs(millis - lastCOGT) < 20000L }?.plus(value))?.let { tmb ->
            ((tmb + 360.0) % 360.0).also {
                contribute(
                    sensor = sensor,
                    value = doubleArrayOf(it),
                    dataSource = DataSource.CALCULATED
                )
            }
        }

    private fun contributeAngle(value: Double, sensor: Sensor, millis: Long) {
        cog?.takeIf { abs(millis - lastCOGT) < 20000L }?.let { cg ->
            val np = (((value - cg) + 540.0) % 360.0) - 180.0
            contribute(
                sensor = sensor,
                value = doubleArrayOf(np),
                dataSource = DataSource.CALCULATED
            )
        }
    }

    /**
     * Subtracts west-positive variation, e.g. magnetic 10 with variation 5 gives 5 true, and
     * returns the published value.
     */
    private fun contributeTrueNorth(value: Double, sensor: Sensor) =
        (((value - variation) + 360.0) % 360.0).also {
            contribute(
                sensor = sensor,
                value = doubleArrayOf(it),
                dataSource = DataSource.CALCULATED
            )
        }

    private fun contributeMagneticNorth(value: Double, sensor: Sensor) {
        // Adds variation instead, e.g. true 358 with variation 5 gives 363, folded to 3.
        val np = ((value + variation + 360.0) % 360.0)
        contribute(
            sensor = sensor,
            value = doubleArrayOf(np),
            dataSource = DataSource.CALCULATED
        )
    }

    private fun calculateWindVectors(awdt: Double, aws: Double, millis: Long): Pair<Double, Double>? {
        // Without course and speed both under 20 s old, no vectors and no true wind are produced.
        val cog = cog?.takeIf { abs(millis - lastCOGT) < 20000L }
        val sog = sog?.takeIf { abs(millis - lastSOGT) < 20000L }
        return if (cog != null && sog != null) {
            // Boat velocity minus the apparent wind vector, taking directions as where the wind
            // comes from, gives the east (lon) and north (lat) parts of the true air motion.
            val lon = sog * sin(Math.toRadians(cog)) - aws * sin(Math.toRadians(awdt))
            val lat = sog * cos(Math.toRadians(cog)) - aws * cos(Math.toRadians(awdt))
            Pair(lon, lat)
        } else null
    }

    /**
     * Needs an AWS under 20 s old too; e.g. vectors (0, -5) give atan2(-0, 5) = 0, a wind from
     * north.
     */
    private fun contributeTWDT(awdt: Double, millis: Long) =
        aws?.takeIf { abs(millis - lastAWS) < 20000L }?.let { aws ->
            calculateWindVectors(awdt, aws, millis)
        }?.let { vectors ->
            // The wind blows from the opposite of the true air motion (u, v)
            ((Math.toDegrees(atan2(-vectors.first, -vectors.second)) + 360.0) % 360.0)
        }?.also {
            contribute(
                sensor = Sensor.TWD_TRUE,
                value = doubleArrayOf(it),
                dataSource = DataSource.CALCULATED
            )
        }
}
