/*
 * Continuation that forwards every resume to uCont while carrying its own context. It reports
 * uCont as the caller frame only when uCont is itself a stack frame, and it adds no stack trace
 * element of its own.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

class CallerFrameContinuation<T>(
    val uCont: Continuation<T>,
    override val context: CoroutineContext
) : Continuation<T>, CoroutineStackFrame {
    override fun resumeWith(result: Result<T>) {
        uCont.resumeWith(result)
    }

    override val callerFrame: CoroutineStackFrame?
        get() = uCont as? CoroutineStackFrame

    override fun getStackTraceElement(): StackTraceElement? = null
}
