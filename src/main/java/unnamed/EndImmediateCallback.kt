/*
 * No-argument callback that passes the fixed string "end-immediate" to callback.
 */
package unnamed

class EndImmediateCallback(private val callback: (String) -> Unit): () -> Unit {
    override fun invoke() {
        callback("end-immediate")
    }
}
