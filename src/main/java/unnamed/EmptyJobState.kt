/*
 * An empty job state, shown as Active or New, with no completed node.
 */
package unnamed

public class EmptyJobState(override val isActive: Boolean) : CompletionMarker {
    override val asCompleted: AlwaysActiveNode?
        get() = null
    override fun toString(): String = "Empty{${if (isActive) "Active" else "New"}}"
}
