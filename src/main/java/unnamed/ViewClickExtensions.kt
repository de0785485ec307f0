package unnamed

import android.view.View

/**
 * Sets a click listener on the view with throttling.
 *
 * @param timeoutInMs The minimum interval between click events in milliseconds.
 * @param action The lambda to be executed when the view is clicked.
 * @see ThrottledClickListener
 */
@JvmOverloads
fun View.click(timeoutInMs: Long = 500L, action: (view: View) -> Unit) {
    // Replaces any existing click listener on the view; clicks closer together than
    // timeoutInMs are throttled.
    this.setOnClickListener(object : ThrottledClickListener(timeoutInMs) {
        override fun onThrottledClick(view: View) {
            action(view)
        }
    })
}
