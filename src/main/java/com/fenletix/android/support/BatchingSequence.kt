package com.fenletix.android.support

/**
 * Simple implementation allowing batched iteration over [Sequence]
 */
class BatchingSequence<T>(
    /** The source sequence. */
    val source: Sequence<T>
) : Sequence<List<T>> {
    /** The number of elements to return in each batch. */
    val batchSize: Int = 500

    /**
     * Returns an [Iterator] that returns the sequence elements in batches of [batchSize].
     * [toList] can be then used to obtain list of entities.
     */
    override fun iterator(): Iterator<List<T>> {
        // Each batch pulls up to batchSize items from one shared iterator, so 1201 items give
        // batches of 500, 500 and 201.
        return object : AbstractIterator<List<T>>() {
            /**
             * A non-positive batch size yields no batches instead of looping forever on empty
             * takes.
             */
            private val iterate = if (batchSize > 0) source.iterator() else emptyList<T>().iterator()

            override fun computeNext() {
                if (iterate.hasNext()) setNext(iterate.asSequence().take(batchSize).toList())
                else done()
            }
        }
    }
}
