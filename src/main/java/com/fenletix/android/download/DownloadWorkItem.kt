package com.fenletix.android.download

import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fenletix.android.services.WorkItem

import java.util.UUID

/**
 * Work item describing a download.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY)
data class DownloadWorkItem(val type: String = "",
                            override val uuid: UUID = UUID(0L, 0L),
                            var data: String = "") : WorkItem
