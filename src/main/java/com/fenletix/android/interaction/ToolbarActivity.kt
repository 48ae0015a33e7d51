package com.fenletix.android.interaction

import androidx.appcompat.widget.Toolbar

/** Activity showing a toolbar that screens may point at (e.g. in showcases) */
interface ToolbarActivity {
    /**
     * Null when the activity shows no toolbar, and callers must handle that.
     */
    val toolbar: Toolbar?
}
