/*
 * Joins a coroutine Job to a Channel: each send, receive, close and iteration call is passed
 * straight to the wrapped channel. Cancelling the job also cancels that channel with the same
 * exception, so readers and writers see the cancellation.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.JobCancellationException

internal open class CancellableChannel<E>(
    parentContext: CoroutineContext,
    val channel: Channel<E>,
    initParentJob: Boolean,
    active: Boolean,
) : JobContinuation<Unit>(parentContext, initParentJob, active), Channel<E> {

    /**
     * Cancels the wrapped channel before completing this job, so the channel already carries the
     * cause when the job ends as cancelled.
     */
    override fun onCancelled(cause: Throwable) {
        val exception = JobSupport.cancellationException(this, cause)
        channel.cancel(exception)
        completeCancel(exception)
    }
    /**
     * Does nothing once the job has completed; a null cause becomes a JobCancellationException
     * with this job's message.
     */
    final override fun cancel(cause: CancellationException?) {
        if (!isCompleted) onCancelled(cause ?: JobCancellationException(
            JobSupport.cancellationMessage(this), null, this)
        )
    }

    override fun trySend(element: E): ChannelResult<Unit> {
        val trySend = channel.trySend(element)
        return trySend
    }

    override suspend fun send(element: E) {
        return channel.send(element)
    }

    fun asChannel(): Channel<E> = this

    override fun tryReceive(): ChannelResult<E> {
        val tryReceive = channel.tryReceive()
        return tryReceive
    }

    override suspend fun receiveCatching(): ChannelResult<E> {
        return channel.receiveCatching()
    }

    override fun iterator(): SuspendIterator<E> {
        return channel.iterator()
    }

    override fun close(cause: Throwable?): Boolean {
        return channel.close(cause)
    }

    override fun invokeOnClose(handler: (Throwable?) -> Unit) {
        channel.invokeOnClose(handler)
    }

    override val isClosedForSend: Boolean get() {
        return channel.isClosedForSend
    }
}
