/*
 * Packs a function and the activity it needs into a no-argument function that runs body(activity).
 */
package com.fenletix.logbook.feature.billing

import androidx.fragment.app.FragmentActivity

class PaymentCheckLambda(val body: (activity: FragmentActivity) -> Unit,
                         val activity: FragmentActivity
) : () -> Unit {
    override fun invoke() {
        body(activity)
    }

}
