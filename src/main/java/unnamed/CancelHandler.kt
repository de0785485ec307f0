/*
 * Base for cancellation callbacks; subclasses supply onCancel and the inherited invoke.
 */
package unnamed

abstract class CancelHandler : (Throwable?) -> Unit {

    abstract fun onCancel(cause: Throwable?)
}
