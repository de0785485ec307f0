/*
 * Wraps a continuation as a scope coroutine and restores thread-context elements around its
 * resumption. When the continuation has no CoroutineDispatcher interceptor, construction saves the
 * thread's previous context value in a per-instance ThreadLocal. afterResume puts that value back,
 * then resumes uCont with its own context installed.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Adds CoroutineContextKey only when the context lacks it.
 */
internal class ThreadLocalCoroutine<T> internal constructor(
    context: CoroutineContext,
    uCont: Continuation<T>
) : ScopeCoroutine<T>(if (context[CoroutineContextKey] == null) context + CoroutineContextKey else context, uCont) {
    /**
     * Only saveThreadLocal assigns this, and always to true, so once set it stays set.
     */
    @Volatile
    private var threadLocalIsSet = false
    @JvmField
    internal val threadLocalValues = ThreadLocal<Pair<CoroutineContext, Any?>>()

    init {
        if (uCont.context[ContinuationInterceptor] !is CoroutineDispatcher) {
            val oldValue = updateThreadContext(context, null)
            restoreThreadContext(context, oldValue)
            saveThreadLocal(context, oldValue)
        }
    }

    override fun afterResume(state: Any?) {
        if (threadLocalIsSet) {
            threadLocalValues.get()?.let { (ctx, value) ->
                restoreThreadContext(ctx, value)
            }
            threadLocalValues.remove()
        }
        val result = recoverResult(state, uCont)
        val context = uCont.context
        val oldValue = updateThreadContext(context, null)
        val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
            uCont.updateUndispatchedCompletion(context, oldValue)
        } else {
            null
        }
        try {
            uCont.resumeWith(result)
        } finally {
            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadLocal()) {
                restoreThreadContext(context, oldValue)
            }
        }
    }

    /**
     * Returns false only when a value was saved and the current thread holds none, which tells
     * afterResume to skip restoring; the entry is removed either way.
     */
    fun clearThreadLocal(): Boolean {
        val finished = threadLocalIsSet && threadLocalValues.get() == null
        threadLocalValues.remove()
        return !finished
    }

    fun saveThreadLocal(context: CoroutineContext, oldValue: Any?) {
        threadLocalIsSet = true
        threadLocalValues.set(context to oldValue)
    }
}
