package com.fenletix.android.map.api

import android.content.Context
import android.view.View

/**
 * Information window layout producer
 * @param <T> Type of the element to display information window for
 */
interface InfoWindowProducer<T> {

    /**
     * Fill the view with a layout and data from the item
     * @param context Provides fragment context to infer the view
     * @param item Item to display information for
     * @return The popup info layout
     */
    fun create(context: Context, item: T): View
}
