/*
 * Cancels the channel once its consumer ends. A null cause stays null, a CancellationException
 * passes through as is, and any other failure is wrapped.
 */
package unnamed

import java.util.concurrent.CancellationException

@PublishedApi
internal fun <E> ReceiveChannel<E>.cancelConsumer(cause: Throwable?) {
    this.cancel(when {
        cause == null -> null
        cause is CancellationException -> cause
        else -> ChannelException.create("Channel was consumed, consumer had failed", cause)
    })
}
