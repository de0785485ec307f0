/*
 * Subclasses put the click work in onThrottledClick. onClick decides from
 * SystemClock.elapsedRealtime, which counts from boot.
 */
package unnamed

import android.os.SystemClock
import android.view.View

/**
 * Passes on a click only when at least the interval has passed since the last one it passed on.
 */
abstract class ThrottledClickListener(private val intervalInMillis: Long) : View.OnClickListener {
    /**
     * Zero means nothing has passed yet. One instance set on several views throttles them
     * together.
     */
    private var lastClickTime = 0L

    abstract fun onThrottledClick(view: View)

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        // The first click always passes. With 300 ms, clicks at 1000, 1200 and 1300 pass, drop and
        // pass, because a dropped click does not move lastClickTime.
        if (lastClickTime != 0L && now - lastClickTime < intervalInMillis) return
        lastClickTime = now
        onThrottledClick(view)
    }
}
