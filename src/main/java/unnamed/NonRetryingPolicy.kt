/*
 * A retry policy that always declines; since it is open, subclasses can change that.
 */
package unnamed

open class NonRetryingPolicy: RetryPolicy() {
    override fun shouldRetry() = false
}
