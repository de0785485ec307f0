/*
 * Builds producer coroutines. produce creates a channel, wraps it in a ProducerCoroutine started
 * in the given mode, and returns that coroutine as the receiving side. awaitClose keeps a producer
 * suspended until its channel closes or it is cancelled, then runs the cleanup block.
 */
package unnamed

import kotlin.BuilderInference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

public suspend fun ProducerScope<*>.awaitClose(block: () -> Unit) {
    // The Job in the context must be this scope itself, so calls from nested coroutines fail with
    // IllegalStateException.
    if (coroutineContext[Job] !== this) {
        error("awaitClose() can only be invoked from the producer context")
    }
    try {
        suspendCoroutineUninterceptedOrReturn<Unit> { uCont ->
            val cont = CancellableContinuationImpl<Unit>(uCont.intercepted(), 1)
            cont.initCancellability()
            invokeOnClose({ cont.resume(Unit) })
            cont.getResult()
        }
    } finally {
        // Runs after the channel closes and also when the suspension ends by cancellation.
        block()
    }
}

public fun <E> ChildHandle.produce(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: ((Throwable) -> Unit)? = null,
    @BuilderInference block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    val channel = Channel<E>(capacity, onBufferOverflow)
    val newContext = newCoroutineContext(context)
    val coroutine = ProducerCoroutine(newContext, channel)
    // The handler is registered before start, so a block that finishes at once still reports
    // completion to it.
    if (onCompletion != null) coroutine.invokeOnCompletion(onCompletion)
    coroutine.startCoroutine(start, coroutine, block)
    return coroutine
}
