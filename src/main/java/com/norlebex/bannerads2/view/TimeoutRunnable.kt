/*
 * Re-posts itself each interval while the layout is running, then notifies the timeout listener.
 */
package com.norlebex.bannerads2.view

internal class TimeoutRunnable(
    private val layout: AdTimeoutRelativeLayout
) : Runnable {
    override fun run() {
        if (layout.isRunning()) {
            layout.postDelayed(this, layout.timeoutIntervalMillis)
            layout.onTimeoutListener?.onTimeout(layout)
        }
    }
}
