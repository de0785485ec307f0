/*
 * Turns a suspending producer lambda into a ChannelFlow. produceImpl just runs the block with the
 * given ProducerScope as its receiver. The context, capacity and overflow policy pass unchanged to
 * the superclass.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlin.coroutines.CoroutineContext

open class ChannelFlowBlock<T>(private val block: suspend ProducerScope<T>.() -> Unit,
                                        context: CoroutineContext,
                                        capacity: Int,
                                        onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    override suspend fun produceImpl(scope: ProducerScope<T>) = scope.block()

    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
