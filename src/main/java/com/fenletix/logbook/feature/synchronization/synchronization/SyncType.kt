package com.fenletix.logbook.feature.synchronization.synchronization

/** What a synchronization run does: pull then push changes since the last run, the same from the start, pull only, or push given rows. */
enum class SyncType { FULL, RESYNC, PULL, PUSH }
