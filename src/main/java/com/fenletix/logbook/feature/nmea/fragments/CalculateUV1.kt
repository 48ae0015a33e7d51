package com.fenletix.logbook.feature.nmea.fragments
