/*
 * Routes all logging through Logger.log, which checks the level against the replaceable filter and
 * only then builds the message. LogUtils, AppLogger and the Any extensions derive a tag from the
 * owner and choose debug or error level before calling it.
 */
package unnamed

import android.util.Log

/**
 * The app's one logging facility. Levels are android.util.Log priorities; the filter decides which
 * of them are written. Messages are built only when their level passes the filter.
 */
object Logger {
    /**
     * The default filter passes every level until setFilter replaces it.
     */
    private var filter: (level: Int) -> Boolean = { true }

    fun setFilter(filter: (level: Int) -> Boolean) {
        this.filter = filter
    }

    fun log(level: Int, tag: String, throwable: Throwable? = null, message: () -> String) {
        // Checked before message() runs, so a filtered-out level costs no string building.
        if (!filter(level)) return
        // A throwable's stack trace goes on a new line after the message.
        val text = if (throwable == null) message() else message() + "\n" + Log.getStackTraceString(throwable)
        Log.println(level, tag, text)
    }
}

/**
 * A string owner is its own tag; any other owner is tagged with its class name.
 */
private val Any.logTag: String get() = this as? String ?: javaClass.simpleName.ifEmpty { javaClass.name }

object LogUtils {
    /**
     * Takes a (Unit) -> String, so message classes of that function type can be passed as objects,
     * as the consent code does.
     */
    fun log(owner: Any, message: (Unit) -> String) = Logger.log(Log.DEBUG, owner.logTag) { message(Unit) }

    /**
     * Logged at error level, with the throwable's toString as the message and its stack trace
     * appended.
     */
    fun log(owner: Any, throwable: Throwable) = logError(owner, throwable) { throwable.toString() }

    fun logError(owner: Any, throwable: Throwable?, message: (Unit) -> String) =
        Logger.log(Log.ERROR, owner.logTag, throwable) { message(Unit) }
}

object AppLogger {
    @JvmStatic
    fun error(tag: String, throwable: Throwable) = LogUtils.log(tag, throwable)
}

fun Any.logDebug(message: () -> String) = Logger.log(Log.DEBUG, logTag, null, message)

fun Any.logError(message: () -> String) = Logger.log(Log.ERROR, logTag, null, message)

fun Any.logError(throwable: Throwable) = LogUtils.log(this, throwable)

fun Any.logException(throwable: Throwable, message: () -> String) = Logger.log(Log.ERROR, logTag, throwable, message)

/**
 * Renders true as "1" and false as "0".
 */
val Boolean.logValue: String get() = if (this) "1" else "0"

/**
 * Logs a failure; the result is handed on unchanged.
 */
fun <T> Result<T>.handle(): Result<T> = onFailure { logError(it) }
