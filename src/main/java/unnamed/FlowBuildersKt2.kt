package unnamed

import kotlin.BuilderInference

/**
 * Creates a [Flow] whose elements are sent from [block] through a [ProducerScope].
 */
@JvmName("channelFlow")
public fun <T> channelFlow(@BuilderInference block: suspend ProducerScope<T>.() -> Unit): Flow<T> =
    ChannelFlowBuilder(block)

/**
 * Creates a [Flow] whose elements are emitted from [block] through a [FlowCollector].
 */
public fun <T> flow(@BuilderInference block: suspend FlowCollector<T>.() -> Unit): Flow<T> =
    BlockFlow(block)
