/*
 * Holds one consensus value that can be set only once, by compare-and-set. transform prepares a
 * decision only while the value is still CANCELLED_MARKER. It then applies whichever decision won
 * to the affected object and returns it.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal abstract class DecisionBase<T> : Transformer {

    companion object {
        @JvmField
        val consensusUpdater: AtomicReferenceFieldUpdater<DecisionBase<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(DecisionBase::class.java, Any::class.java, "_consensus")
    }

    /**
     * Starting at CANCELLED_MARKER means undecided. The field name must match the "_consensus"
     * string given to newUpdater.
     */
    @Volatile
    private var _consensus: Any? = CANCELLED_MARKER

    override fun transform(affected: Any?): Any? {
        val current = consensusUpdater.get(this)
        // Two threads may both prepare a decision here, but decide keeps only the first one
        // stored.
        val decision = if (current === CANCELLED_MARKER) {
            decide(prepareDecision(affected as T))
        } else {
            current
        }
        completeDecision(affected as T, decision)
        return decision
    }

    fun decide(decision: Any?): Any? {
        val current = consensusUpdater.get(this)
        if (current !== CANCELLED_MARKER) return current // already decided -- use existing result
        if (consensusUpdater.compareAndSet(this, CANCELLED_MARKER, decision))
            return decision
        // The compare-and-set failed because another thread stored first, so the stored winner is
        // returned.
        return consensusUpdater.get(this)
    }

    /**
     * Computes the decision for [affected]; the result is passed to [decide].
     */
    abstract fun prepareDecision(affected: T): Any?

    /**
     * Applies the agreed decision to [affected].
     */
    abstract fun completeDecision(affected: T, failure: Any?)
}
