package com.fenletix.android.auth

/**
 * Each id names a Drive space.
 */
enum class GoogleDriveSpace(val id: String) {

    DEFAULT("drive"),
    APP_DATA_FOLDER("appDataFolder"),
    PHOTOS("photos");

}
