/*
 * Queries stored map servers of one tile-server type whose deletedAt is unset, optionally narrowed
 * by displayed, sorted by order ascending.
 */
package com.fenletix.logbook.feature.tiles

import com.fenletix.logbook.feature.tiles.realm.MapServer
import com.fenletix.logbook.feature.tiles.realm.TileServerType
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.Sort

/**
 * A null displayed skips that filter, returning shown and hidden servers alike.
 */
fun Realm.fetchMapServers(type: TileServerType, displayed: Boolean? = null): RealmResults<MapServer> = query<MapServer>("_type == \$0 AND deletedAt == nil", type.name)
		.run { if (displayed != null) query("displayed == \$0", displayed) else this }
		.sort("order", Sort.ASCENDING)
		.find()
