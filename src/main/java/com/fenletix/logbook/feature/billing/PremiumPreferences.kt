package com.fenletix.logbook.feature.billing

import com.fenletix.android.preferences.BooleanPreferences
import com.fenletix.android.preferences.Preferences

/**
 * Premium feature preferences
 */
object PremiumPreferences {
	/**
	 * Additional premium info
	 */
	object AdditionalInfo : Preferences<String>("premiumAdditionalInfo", "")

	/**
	 * Feature premium is enabled
	 */
	object Enabled : BooleanPreferences("premiumEnabled", false)

	/**
	 * User has the premium for free instead of a purchase
	 */
	object IsForFree : BooleanPreferences("premiumIsForFree", false)
}
