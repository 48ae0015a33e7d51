/*
 * Checks that the slider dialog opens at the value it is given and, when OK is pressed, returns
 * the slider's current value through the fragment manager's result for its request key. The test
 * registers the result listener before showing the dialog, sets the three coroutine scopes itself,
 * and drains the main looper after showing and after clicking.
 */
package com.fenletix.android.ui.widgets

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.fenletix.anchor_alarm.R
import com.fenletix.android.ui.fragments.EnhancedDialogFragment_MembersInjector
import com.fenletix.testing.initFirebase
import com.google.android.material.slider.Slider
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SeekBarDialogTest {
    @Test
    fun returnsTheChosenValue() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup because Material views such as Slider need a Material
        // Components theme to inflate.
        val activity = controller.get().apply { setTheme(R.style.Theme_MaterialComponents_Light_DarkActionBar) }
        controller.setup()
        initFirebase(activity)
        var result: Float? = null
        // The listener's key must equal the first argument of newInstance, and it reads the float
        // stored under "value".
        activity.supportFragmentManager.setFragmentResultListener("radius", activity) { _, bundle -> result = bundle.getFloat("value") }
        val dialog = SeekBarDialog.newInstance("radius", "Radius", 30f, 10f, 100f).apply {
            // The dialog's scopes are set through its members injector, and each is a MainScope.
            // Their work therefore runs on the main looper, and only when the test idles it.
            EnhancedDialogFragment_MembersInjector.injectMainScope(this, MainScope())
            EnhancedDialogFragment_MembersInjector.injectBackgroundScope(this, MainScope())
            EnhancedDialogFragment_MembersInjector.injectIoScope(this, MainScope())
        }
        dialog.show(activity.supportFragmentManager, null)
        // Idling runs the fragment transaction, so the dialog and its views exist before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()

        val alert = dialog.dialog as AlertDialog
        val slider = alert.findViewById<Slider>(R.id.seekbar)!!
        // The slider starts at the 30 passed to newInstance.
        assertEquals(30f, slider.value)
        slider.value = 42f
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A second idle lets the click's work finish and deliver the fragment result before result
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(42f, result)
    }
}
