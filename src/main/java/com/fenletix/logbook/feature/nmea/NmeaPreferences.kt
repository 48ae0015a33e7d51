package com.fenletix.logbook.feature.nmea

import com.fenletix.android.preferences.Preferences

/**
 * Holds the NMEA screen's preference keys. The stored calculation index defaults to 0, the first
 * option.
 */
class NmeaPreferences {
	/** Position of the calculation last chosen on the Calc page */
	object CalculationSensorPreview : Preferences<Int>("nmeaCalculationSensorPreview", 0)
}
