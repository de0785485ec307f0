/*
 * Builds the main dispatcher component from the given factories and turns any failure into a
 * missing-dispatcher error. Because DEBUG is false, missingDispatcherError never returns a value.
 * It rethrows the given cause, or, when there is no cause, throws the IllegalStateException from
 * missingMainDispatcher.
 */
package unnamed

fun ComponentFactory.createMainDispatcher(factories: List<ComponentFactory>): ComponentResult =
    try {
        createComponent(factories)
    } catch (e: Throwable) {
        missingDispatcherError(e, name)
    }

val DEBUG = false

fun missingDispatcherError(cause: Throwable? = null, errorHint: String? = null): MissingDispatcherException =
    if (DEBUG)
        MissingDispatcherException(cause, errorHint)
    else
        throw cause ?: missingMainDispatcher()

@Suppress("NOTHING_TO_INLINE")
internal inline fun ComponentResult.isMissingDispatcher(): Boolean =
    unwrap() is MissingDispatcherException

fun missingMainDispatcher(): Nothing =
    throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
