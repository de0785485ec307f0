package unnamed

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class UncaughtExceptionHandlerElement : AbstractCoroutineContextElement(CoroutineErrorHandler.Key), CoroutineErrorHandler {
    // Holds `this` until the lookup has run, then the found method or null.
    @Volatile
    private var _preHandler: Any? = this

    fun preHandler(): Method? {
        val current = _preHandler
        // Any value other than the sentinel is the cached result, including null for "not found".
        if (current !== this) return current as Method?
        val method = try {
            // Concurrent first calls may each do the lookup, but they store the same result. A
            // method that is non-public or non-static counts as not found.
            Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler").takeIf {
                Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers)
            }
        } catch (e: Throwable) {
            // Reflection failures are cached as null, so the lookup is never retried.
            null
        }
        _preHandler = method
        return method
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Forwards the exception to the platform pre-handler on API 26 and 27 only.
        if (Build.VERSION.SDK_INT in 26..27) {
            (preHandler()?.invoke(null) as? Thread.UncaughtExceptionHandler)
                ?.uncaughtException(Thread.currentThread(), exception)
        }
    }
}
