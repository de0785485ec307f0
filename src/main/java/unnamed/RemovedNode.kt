/*
 * Marks a Node as removed, and toString prints it as Removed[ref].
 */
package unnamed

internal class RemovedNode(@JvmField val ref: Node) {
    override fun toString(): String = "Removed[$ref]"
}
