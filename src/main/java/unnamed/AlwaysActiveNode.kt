/*
 * Policy node that always reports itself active and returns itself when completed.
 */
package unnamed

class AlwaysActiveNode : NonRetryingPolicy(), CompletionMarker {
    override fun isActive() = true
    override fun asCompleted(): AlwaysActiveNode = this
    override fun toString(): String = super.toString()
}
