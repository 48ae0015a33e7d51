/*
 * Checks the preference helpers on the Robolectric application: a typed Preferences entry with a
 * default, the speed and coordinate formatters that follow their unit settings, and a delegated
 * property backed by shared preferences. The tests write values through the helpers and then read
 * them back through the helpers or straight from SharedPreferences, which shows the file and key
 * each one uses.
 */
package com.fenletix.android.preferences

import android.content.Context
import com.fenletix.android.sensors.data.CoordinatesFormat
import com.fenletix.android.sensors.data.LatLng
import com.fenletix.android.sensors.data.SensorPreferences
import com.fenletix.android.sensors.data.format
import com.fenletix.android.support.Decoration
import com.fenletix.android.units.SpeedUnit
import com.fenletix.android.units.UnitPreferences
import com.fenletix.android.units.formatSpeed
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

private class Holder(context: Context) {
    /**
     * Given a class reference, the value goes to a preferences file named after that class, here
     * Locale, under the property's name, as the last test reads.
     */
    var value by PreferenceBackedPropertyImpl(context, Locale::class, { 1 }, null)
}

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun valuesAreWrittenReadAndReset() {
        val count = Preferences("count", 3)
        assertEquals(3, count.get(context))
        // The value is set through the companion, while get and reset are called on the entry
        // itself.
        Preferences.set(count, context, 5)
        assertEquals(5, count.get(context))
        // After reset the stored 5 is gone and the default 3 shows again.
        count.reset(context)
        assertEquals(3, count.get(context))
    }

    @Test
    fun unitsAndFormatsFollowThePreferences() {
        Locale.setDefault(Locale.US)
        // Defaults come from resources: knots, degrees and decimal minutes.
        assertEquals("10.0kn", formatSpeed(10, context, Decoration.UNITS))
        // 48.5125° is 48° plus 0.5125 × 60 = 30.75 minutes, and the negative longitude shows as W
        // with 0.5 × 60 = 30 minutes.
        assertEquals("N 48°30.7500', W123°30.0000'", LatLng(48.5125, -123.5).format(context))
        UnitPreferences.Speed.set(context, SpeedUnit.KMH)
        SensorPreferences.LocationFormat.set(context, CoordinatesFormat.DEG_MIN_SEC)
        // At 1.852 km/h per knot, 10 kn is 18.52 km/h, shown with one decimal as 18.5.
        assertEquals("18.5km/h", formatSpeed(10, context, Decoration.UNITS))
        // The 0.75 minute left after 30 whole minutes is 0.75 × 60 = 45 seconds.
        assertEquals("N 48°30'45.0000\", W123°30'00.0000\"", LatLng(48.5125, -123.5).format(context))
        // The format is stored by enum name under locationFormat in the file named preferences.
        assertEquals("DEG_MIN_SEC", context.getSharedPreferences("preferences", 0).getString("locationFormat", null))
    }

    @Test
    fun backedPropertiesWithAReferenceStoreUnderItsName() {
        Holder(context).value = 7
        assertEquals(7, context.getSharedPreferences("Locale", 0).getInt("value", 0))
    }
}
