/*
 * A job node that always reports active and has no parent handle. Dispose asks the assigned job to
 * remove it, so job must be set first.
 */
package unnamed

internal abstract class JobDisposable : JobNode(), Incomplete, CompletionMarker {
    override fun dispose() {
        job.unEnqueueBecauseJobDisposed(this)
    }

    lateinit var job: JobSupport

    override val isActive: Boolean get() = true

    override val parentHandle: AlwaysActiveNode? get() = null

    override fun toString() = "${getClassSimpleName(this)}@${hexAddress(this)}[job@${hexAddress(job)}]"
}
