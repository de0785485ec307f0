/*
 * No-argument callback that passes the fixed string "onSuccess" to callback.
 */
package unnamed

class OnSuccessCallback(private val callback: (String) -> Unit): () -> Unit {
    override fun invoke() {
        callback("onSuccess")
    }
}
