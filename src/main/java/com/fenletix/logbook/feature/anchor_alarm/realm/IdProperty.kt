package com.fenletix.logbook.feature.anchor_alarm.realm
