package com.fenletix.android.ui.model

/** Colour theme of the application; Auto follows the system's night mode */
enum class Theme { Auto, Light, Dark }
