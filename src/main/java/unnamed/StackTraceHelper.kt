/*
 * Holds stack-trace names that are computed once, when the object is first loaded.
 */
package unnamed

object StackTraceHelper {
    val traceElement = StackTraceSource().traceElement()

    // Falls back to the known class names when the lookup fails.
    val BASE_CONTINUATION_NAME: String? = kotlin.runCatching { Class.forName("kotlin.coroutines.jvm.internal.BaseContinuationImpl").canonicalName }.getOrDefault("kotlin.coroutines.jvm.internal.BaseContinuationImpl")
    /**
     * getOrDefault applies only if the lookup throws, and canonicalName can still return null, so
     * the type is String?.
     */
    val RECOVERY_CLASS_NAME: String? = kotlin.runCatching { StackTraceHelper::class.java.canonicalName }.getOrDefault("kotlinx.coroutines.internal.StackTraceRecoveryKt")

    /**
     * Returns the given exception itself, unchanged.
     */
    fun <E : Throwable> unwrap(exception: E): E = exception
}
