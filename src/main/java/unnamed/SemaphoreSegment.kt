package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

internal class SemaphoreSegment(id: Long, prev: SemaphoreSegment?, pointers: Int) :
    Segment<SemaphoreSegment>(id, prev, pointers) {
    override val maxSlots: Int get() = SEGMENT_SIZE

    /**
     * Holds one slot per index up to SEGMENT_SIZE, the same bound that maxSlots reports.
     */
    val slots: AtomicReferenceArray<Any?> = AtomicReferenceArray(SEGMENT_SIZE)

    /**
     * Marks the slot at [index] as cancelled and reports the cleaned slot via [markCleaned].
     */
    override fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext) {
        // Clean the corresponding slot
        slots.set(index, CANCELLED)
        // Once the slot holds CANCELLED, markCleaned records one more cleaned slot for this
        // segment.
        markCleaned()
    }

    override fun toString() = "SemaphoreSegment[id=$id, hashCode=${hashCode()}]"

}
