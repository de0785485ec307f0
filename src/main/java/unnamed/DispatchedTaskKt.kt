package unnamed

import kotlin.coroutines.Continuation

@Suppress("UNCHECKED_CAST")
internal fun <T> DispatchedTask<T>.dispatch(mode: Int) {
    val delegate = this.delegate
    // mode 4 is the undispatched mode
    val undispatched = mode == 4
    // Direct dispatch needs both modes to agree on cancellability; otherwise the slow path resumes
    // the delegate in place.
    if (!undispatched && delegate is DispatchedContinuation<*> && mode.isCancellableMode == resumeMode.isCancellableMode) {
        // dispatch directly using this instance's Runnable implementation
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        // When the dispatcher declines, the task runs on this thread through the unconfined event
        // loop instead of being queued.
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            resumeUnconfined()
        }
    } else {
        // undispatched mode was requested or the delegate is not a dispatched continuation
        resume(delegate, undispatched)
    }
}

// Modes 1 and 2 are cancellable, mode 2 is also reusable
internal val Int.isCancellableMode get() = this == 1 || this == 2

internal val Int.isReusableMode get() = this == 2

// Resume directly in the current thread
internal fun DispatchedTask<*>.resumeUnconfined() {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    // If an unconfined loop is already running on this thread, the task is queued to it rather
    // than run recursively.
    if (eventLoop.isUnconfinedLoopActive) {
        eventLoop.dispatchUnconfined(this)
    } else {
        // Was not active -- run event loop until all unconfined tasks are executed
        eventLoop.incrementUseCount(true)
        try {
            resume(delegate, undispatched = true)
            // Drains tasks queued during the resume until none remain.
            while (eventLoop.processUnconfinedEvent()) {
            }
        } catch (e: Throwable) {
            handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(true)
        }
    }
}

// slow-path - use delegate
@Suppress("UNCHECKED_CAST")
internal fun <T> DispatchedTask<T>.resume(delegate: Continuation<T>, undispatched: Boolean) {
    // The result is always delivered to the delegate continuation.
    val state = takeState()
    val exception = getExceptionalResult(state)
    val result: Result<T> = if (exception != null) Result.failure(exception) else Result.success(getSuccessfulResult(state))
    when {
        undispatched -> {
            val dispatchedContinuation = delegate as DispatchedContinuation<T>
            val continuation = dispatchedContinuation.continuation
            val countOrElement = dispatchedContinuation.countOrElement
            val context = continuation.context
            // The continuation's thread context elements are installed for the resume and restored
            // afterwards, so they do not stay on the calling thread.
            val oldValue = updateThreadContext(context, countOrElement)
            val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                continuation.updateUndispatchedCompletion(context, oldValue)
            } else {
                null
            }
            try {
                dispatchedContinuation.continuation.resumeWith(result)
            } finally {
                // When an undispatched completion holds the saved state, its result decides
                // whether the restore still runs here.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadLocal()) {
                    restoreThreadContext(context, oldValue)
                }
            }
        }
        else -> delegate.resumeWith(result)
    }
}
