/*
 * A stateless singleton job state that prints itself as Active.
 */
package unnamed

object ActiveState: JobState {
    override fun toString(): String = "Active"
}
