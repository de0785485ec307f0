/*
 * Creates a new ThreadLocal with no initial value, typed by the caller.
 */
package unnamed

public fun <T : Any> threadLocal(name: Symbol): ThreadLocal<T> = ThreadLocal()
