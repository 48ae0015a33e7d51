package com.fenletix.logbook.feature.nmea.fragments

import android.widget.SeekBar
import kotlin.Pair
import kotlin.ranges.IntRange
import kotlinx.coroutines.withContext

class ProgressChangedCoroutine(
    private val input: Pair<IntRange, suspend (Int) -> Unit>,
    private val fragment: NmeaCalcFragment,
    private val seekBar: SeekBar?,
    private val progress: Int
) {
    /**
     * The callback runs in the caller's context; only the cache write is switched to the main
     * dispatcher.
     */
    suspend operator fun invoke() {
        input.second(progress)
        withContext(fragment.mainDispatcher) {
            // The cache is keyed by the seek bar's tag; a bar without a tag is never cached.
            seekBar?.tag?.toString()?.also { fragment.editValueCache[it] = progress }
        }
    }
}
