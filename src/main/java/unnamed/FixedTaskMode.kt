/*
 * A TaskMode holding a fixed value, whose close does nothing.
 */
package unnamed

internal class FixedTaskMode(override val taskMode: Int) : TaskMode {
    override fun close() {}
}
