package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * Collects all [flows] concurrently and invokes [block] with the latest value of every flow
 * once each of them has emitted at least once.
 */
@PublishedApi
internal suspend fun <R, T> select(
    collector: ValueCollector<R>,
    flows: Array<out Flow<T>>,
    nulls: () -> Array<Any?>?,
    block: suspend ValueCollector<R>.(Array<Any?>) -> Unit,
) {
    coroutineScope {
        val size = flows.size
        // With no flows, block is never called.
        if (size == 0) return@coroutineScope
        // A sentinel tells "not yet emitted" apart from an emitted null.
        val latestValues = arrayOfNulls<Any>(size).apply { fill(UNINITIALIZED) }
        val channel = newChannel<IndexedValue<Any?>>(size)
        val collectedCount = AtomicInteger(size)

        repeat(size) { index ->
            launch {
                try {
                    flows[index].collect { value ->
                        channel.send(IndexedValue(index, value))
                        yield()
                    }
                } finally {
                    // The channel closes only after the last collector ends, normally or by
                    // failure, which ends the receive loop.
                    if (collectedCount.decrementAndGet() == 0) channel.close()
                }
            }
        }
        // Round in which each index last received a value
        val indexLatestCounters = ByteArray(size)
        var nonUpdatedValues = size
        var indexLatestCounter: Byte = 0
        while (true) {
            ++indexLatestCounter
            // Suspends for the first element of a round. A closed channel yields null and ends the
            // loop.
            var element = channel.receiveCatching().getOrNull() ?: break
            while (true) {
                val index = element.index
                val previous = latestValues[index]
                latestValues[index] = element.value
                if (previous === UNINITIALIZED) {
                    --nonUpdatedValues
                }

                // A second value for the same index in this round ends the batch
                if (indexLatestCounters[index] == indexLatestCounter) break
                indexLatestCounters[index] = indexLatestCounter

                // Already buffered elements are drained without suspending, so a burst becomes one
                // call to block.
                element = channel.tryReceive().getOrNull() ?: break
            }
            // Runs only after every flow has emitted. With flows A and B, if A emits 1 then 2
            // before B emits x, the first call gets [2, x].
            if (nonUpdatedValues == 0) {
                // When nulls gives an array, the values are copied into it. Otherwise block
                // receives latestValues itself, which later rounds overwrite.
                val results = nulls.invoke()
                if (results == null) {
                    block.invoke(collector, latestValues)
                } else {
                    latestValues.copyInto(results)
                    block.invoke(collector, results)
                }
            }
        }
    }
}
