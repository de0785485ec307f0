package unnamed

import kotlin.coroutines.coroutineContext

/** Runs [block] on a context-checking wrapper of [downstream], then continues into a nested collector of the same kind. */
class ScopedFlowCollector<T>: ValueCollector<T> {

    lateinit var downstream: ValueCollector<T>

    lateinit var block: suspend ValueCollector<T>.() -> Unit

    suspend fun collectFlow() {
        val contextualCollector = ContextualCollector(downstream, coroutineContext)
        try {
            contextualCollector.block()
        } finally {
            // Runs even when block throws, so the interception is always released.
            contextualCollector.releaseIntercepted()
        }
        // Reached only when block finishes normally; a throw skips the nested collector.
        val collector = downstream
        if (collector is ScopedFlowCollector<*>)
            collector.collectFlow()
    }

    override suspend fun emit(value: T) {
        downstream.emit(value)
    }
}
