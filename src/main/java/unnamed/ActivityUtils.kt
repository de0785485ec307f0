@file:JvmName("ActivityUtils")

package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import androidx.annotation.AnimRes
import org.jetbrains.annotations.Contract

/**
 * Null, finishing or destroyed activities are all inactive; only a live activity that is not
 * finishing returns true.
 */
@get:Contract("null -> false")
val Activity?.isActive: Boolean
    get() {
        if (this == null) {
            return false
        }
        if (isFinishing) {
            return false
        }
        if (isDestroyed) {
            return false
        }
        return true
    }

@get:Contract("null -> true")
inline val Activity?.isNotActive: Boolean get() = !isActive

/**
 * Locks the requested orientation to the current screen orientation.
 * @return the requested orientation before the lock, to be passed to [restoreOrientation]
 */
@SuppressLint("SourceLockedOrientationActivity")
fun Activity.toggleOrientation(): Int {
    // Saved before the lock so restoreOrientation can put back whatever was requested, including
    // an unspecified value.
    val orientationToRestore = requestedOrientation
    val resources = resources
    when (val orientation = resources.configuration.orientation) {
        Configuration.ORIENTATION_PORTRAIT -> {
            // Keep the screen in portrait
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return orientationToRestore
        }
        Configuration.ORIENTATION_LANDSCAPE -> {
            // Keep the screen in landscape
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            return orientationToRestore
        }
        else -> {
            // An undefined configuration leaves the requested orientation untouched, but the saved
            // value is still returned.
            logError { "Unknown orientation" }
            return orientationToRestore
        }
    }
}

/**
 * Override the default transition
 * @param enterAnim animation resource file - enter animation
 * @param exitAnim animation resource file - exit animation
 */
fun Activity.overrideTransition(@AnimRes enterAnim: Int, @AnimRes exitAnim: Int) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        @Suppress("DEPRECATION")
        overridePendingTransition(enterAnim, exitAnim)
    } else {
        // overrideActivityTransition exists from API 34; here the pair is registered for the close
        // transition only.
        overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, enterAnim, exitAnim)
    }
}

fun Activity.restoreOrientation(orientationToRestore: Int) {
    requestedOrientation = orientationToRestore
}

/**
 * Returns the receiver itself, so callers keep the concrete type A.
 */
@Contract("null -> null")
inline fun <A : Activity> A?.ifActiveOrNull(): A? = if (isActive) this else null
