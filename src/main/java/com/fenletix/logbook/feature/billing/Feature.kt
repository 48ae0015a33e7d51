/*
 * Lists feature identifiers, each with a paid flag saying whether it requires payment; entries sit
 * in four blocks separated by blank lines, and UNKNOWN ends the list.
 */
package com.fenletix.logbook.feature.billing

enum class Feature(val paid: Boolean) {

	BOARD_CASH(paid = true),
	COACH(paid = true),
	/**
	 * EXPORT_CSV and EXPORT_GPX are free despite sitting in the first block, so the flag decides,
	 * not position.
	 */
	EXPORT_CSV(paid = false),
	EXPORT_GPX(paid = false),
	EXPORT_PDF(paid = true),
	INSTRUMENT_ALARM(paid = true),
	INSTRUMENT_SWITCH(paid = true),
	METEO(paid = true),
	P2P(paid = true),
	MULTI_STOCKPILE(paid = true),
	PASSAGE_PLAN(paid = true),
	POSITION_FIX(paid = true),
	PRODUCT_CATALOG(paid = true),
	REMOTE_ANCHOR(paid = true),
	SCREEN_EDIT(paid = true),
	SHOPPING_LIST(paid = true),

	DEDUPLICATOR(paid = false),
	LOG_FIXER(paid = false),
	LOGBOOK(paid = false),
	MAINTENANCE_LOG(paid = false),
	MAP_EDITOR(paid = false),
	MAP_OVERLAYS(paid = false),
	MAP_SERVERS(paid = false),
	PHOTO_UPLOAD(paid = false),
	ROUTES(paid = false),
	TRIP_SHARE(paid = false),

	DEVELOPER(paid = false),
	MONITORING(paid = false),
	TRANSLATOR(paid = false),

	UNKNOWN(paid = false)

}
