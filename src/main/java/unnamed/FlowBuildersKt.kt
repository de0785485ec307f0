/*
 * Exposes flow and channel helpers as top-level functions and extensions. Each one forwards its
 * receiver and arguments unchanged to a matching helper object.
 */
package unnamed

import kotlin.BuilderInference
import kotlin.coroutines.CoroutineContext

internal suspend fun <T> ValueCollector<T>.emitAllFrom(channel: ReceiveChannel<T>) {
    ChannelEmitter.emitAll(this, channel)
}

internal fun ValueCollector<*>.closeEmitter() {
    EmitterCloser.close(this)
}

internal fun <T> Flow<T>.withContext(context: CoroutineContext): Flow<T> = FlowContextWrapper.wrap(this, context)

fun <T> Flow<T>.conflatedFlow(): Flow<T> = FlowConflater.conflate(this)

/**
 * flowBuilder takes a ProducerScope block, while channelFlow below takes a ValueCollector block
 * and goes to collectorFlow.
 */
fun <T> flowBuilder(@BuilderInference builder: suspend ProducerScope<T>.() -> Unit): Flow<T> =
    FlowBuilders.producerFlow(builder)

fun <T> channelFlow(@BuilderInference builder: suspend ValueCollector<T>.() -> Unit): Flow<T> =
    FlowBuilders.collectorFlow(builder)

fun <T> ChannelSource<T>.asSharedFlow(): SharedFlow<T> = SharedFlowBuilder.create(this)
