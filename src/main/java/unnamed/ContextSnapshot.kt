/*
 * Records thread-context elements with their saved values in the order they are added. restore
 * then undoes them in reverse order.
 */
package unnamed

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

class ContextSnapshot(
    @JvmField
    val context: CoroutineContext,
    n: Int
) {
    var count = 0
    val values = arrayOfNulls<Any>(n)
    val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)

    fun append(element: ThreadContextElement<*>, value: Any?) {
        values[count] = value
        // A call past the n slots set at construction throws ArrayIndexOutOfBoundsException.
        elements[count++] = element as ThreadContextElement<Any?>
    }

    fun restore(context: CoroutineContext) {
        repeat(count) { i ->
            elements[count - 1 - i]!!.restoreThreadContext(context, values[count - 1 - i])
        }
    }
}
