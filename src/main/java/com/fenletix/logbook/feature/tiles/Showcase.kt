package com.fenletix.logbook.feature.tiles
