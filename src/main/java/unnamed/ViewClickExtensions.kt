package unnamed

import android.view.View

/**
 * Sets a click listener on the view with throttling.
 *
 * @param clickIntervalInMillis The minimum interval between click events in milliseconds.
 * @param block The lambda to be executed when the view is clicked.
 * @see ThrottledClickListener
 */
@JvmOverloads
fun View.setOnThrottledClickListener(clickIntervalInMillis: Long = 500L, block: (view: View) -> Unit) {
    // Replaces any existing click listener on the view; clicks closer together than
    // clickIntervalInMillis are throttled.
    this.setOnClickListener(object : ThrottledClickListener(clickIntervalInMillis) {
        override fun onThrottledClick(view: View) {
            block(view)
        }
    })
}
