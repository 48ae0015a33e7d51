package com.fenletix.android.auth

/**
 * Each id names a Drive space; the constructor does not keep it.
 */
enum class GoogleDriveSpace(id: String) {

    DEFAULT("drive"),
    APP_DATA_FOLDER("appDataFolder"),
    PHOTOS("photos");

}
