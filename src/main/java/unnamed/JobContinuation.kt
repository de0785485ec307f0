/*
 * Base coroutine that is both a job and its own continuation. Resuming it turns the result into a
 * completion state through makeCompletingOnce, and a finished state goes to completeWithValue.
 * When completion runs, onCompletionInternal routes a CompletedWithError to
 * onExceptionalCompletion and any other state, cast to T, to onValueCompleted. start hands the
 * block, the receiver and this continuation to the chosen start mode.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

abstract class JobContinuation<in T>(parentContext: CoroutineContext, initParentJob: Boolean, active: Boolean) : JobSupport(active), Continuation<T>, ChildHandle {
    init {
        if (initParentJob) {
            initParent(parentContext[CoroutineJob.Key])
        }
    }

    public final override val context: CoroutineContext = parentContext + this

    override val coroutineContext: CoroutineContext
        get() = context

    override fun isJobActive(): Boolean = super.isJobActive()

    open fun onValueCompleted(value: T) {}

    open fun onExceptionalCompletion(cause: Throwable, handled: Boolean) {}

    open fun completeWithValue(state: Any?) { afterCompletion(state) }

    override fun cancellationExceptionMessage(): String = "${classSimpleName(this)} was cancelled"

    final override fun handleOnCompletionException(exception: Throwable) {
        handleCoroutineException(context, exception)
    }

    override fun nameString(): String {
        // A coroutine named io gives "io": followed by the default name; an unnamed one gives the
        // default name alone.
        val coroutineName = coroutineName(context) ?: return super.nameString()
        return "\"$coroutineName\":${super.nameString()}"
    }

    @Suppress("UNCHECKED_CAST")
    final override fun onCompletionInternal(state: Any?) {
        if (state is CompletedWithError) {
            onExceptionalCompletion(state.cause, state.handled)
        } else {
            onValueCompleted(state as T)
        }
    }

    final override fun resumeWith(result: Result<T>) {
        val state = makeCompletingOnce(toState(result))
        // When makeCompletingOnce returns the WAITING_FOR_CHILDREN marker, this resume stops
        // without calling completeWithValue.
        if (state === WAITING_FOR_CHILDREN) return
        completeWithValue(state)
    }

    fun <R> start(start: CoroutineStartMode, receiver: R, block: suspend R.() -> T) {
        start.invoke(block, receiver, this)
    }
}
