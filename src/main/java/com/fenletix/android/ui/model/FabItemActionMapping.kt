package com.fenletix.android.ui.model

import android.view.View
import androidx.annotation.IdRes

/** What the floating action button [id] does when clicked */
class FabItemActionMapping(@IdRes val id: Int, val action: (View) -> Unit)
