/*
 * Defines named sensor identifiers that compare by name alone and records every instance ever
 * constructed in one shared list. The companion supplies the predefined constants, and each
 * registers itself through init when the companion is initialized.
 */
package com.fenletix.android.sensors.data

@Suppress("MemberVisibilityCanBePrivate")
data class Sensor(val name: String) {
    companion object {
        /**
         * This list is declared before the constants, so it already exists when their constructors
         * run init; placed below them, the first add would find it still null. Every construction
         * adds an entry, so creating another Sensor with an existing name adds a second, equal
         * element.
         */
        val sensorsInternal = mutableListOf<Sensor>()

        val ACC: Sensor = Sensor("ACC")
        val AH: Sensor = Sensor("AH")
        val AIR: Sensor = Sensor("AIR")
        val ALT: Sensor = Sensor("ALT")
        val AWA: Sensor = Sensor("AWA")
        val AWD_TRUE: Sensor = Sensor("AWD_TRUE")
        val AWD_MAGNETIC: Sensor = Sensor("AWD_MAGNETIC")
        val AWS: Sensor = Sensor("AWS")
        val BAR: Sensor = Sensor("BAR")
        val BRG: Sensor = Sensor("BRG")
        val COG_TRUE: Sensor = Sensor("COG_TRUE")
        val COG_MAGNETIC: Sensor = Sensor("COG_MAGNETIC")
        val DP: Sensor = Sensor("DP")
        val DPT: Sensor = Sensor("DPT")
        val DST: Sensor = Sensor("DST")
        val ETA: Sensor = Sensor("ETA")
        val ETE: Sensor = Sensor("ETE")
        val HDG_TRUE: Sensor = Sensor("HDG_TRUE")
        val HDG_MAGNETIC: Sensor = Sensor("HDG_MAGNETIC")
        val LAT: Sensor = Sensor("LAT")
        val LNG: Sensor = Sensor("LNG")
        val LOC: Sensor = Sensor("LOC")
        val LOC_FULL: Sensor = Sensor("LOC_FULL")
        val LOG_TRIP: Sensor = Sensor("LOG_TRIP")
        val LOG_TOTAL: Sensor = Sensor("LOG_TOTAL")
        val RH: Sensor = Sensor("RH")
        val RNG: Sensor = Sensor("RNG")
        val RPM: Sensor = Sensor("RPM")
        val SOG: Sensor = Sensor("SOG")
        val SST: Sensor = Sensor("SST")
        val STW: Sensor = Sensor("SPEED")
        val TKE: Sensor = Sensor("TKE")
        val TRG: Sensor = Sensor("TRG")
        val TRK: Sensor = Sensor("TRK")
        val TTG: Sensor = Sensor("TTG")
        val TWA: Sensor = Sensor("TWA")
        val TWD_TRUE: Sensor = Sensor("TWD_TRUE")
        val TWD_MAGNETIC: Sensor = Sensor("TWD_MAGNETIC")
        val TWS: Sensor = Sensor("TWS")
        val VAR: Sensor = Sensor("VAR")
        val VMG: Sensor = Sensor("VMG")
        val XTE: Sensor = Sensor("XTE")
    }

    init {
        // Every created sensor registers itself
        @Suppress("LeakingThis")
        sensorsInternal.add(this)
    }

    /**
     * Both equals and hashCode use only name, so two instances with the same name are
     * interchangeable as map keys or set members.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Sensor) return false

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = name}
