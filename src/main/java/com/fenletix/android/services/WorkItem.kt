package com.fenletix.android.services

import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.util.UUID

/**
 * A piece of work queued for [ItemProcessingWorker], stored as JSON under its type name (each
 * type is registered with the app's object mapper).
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY)
interface WorkItem {
    /**
     * Not unique per item, yet Incomplete and progress data refer to items by it.
     */
    val uuid: UUID
}
