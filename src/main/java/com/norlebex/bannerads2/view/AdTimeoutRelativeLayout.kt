package com.norlebex.bannerads2.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.ViewFlipper
import unnamed.ScreenStateReceiver

/**
 * Helper [RelativeLayout] class that fires timeout events at a defined interval while it is
 * started and visible. Objects can register an [OnTimeoutListener] to
 * perform tasks at the defined interval
 */
class AdTimeoutRelativeLayout(
    context: Context,
    attrs: AttributeSet?,
) : RelativeLayout(context, attrs) {

    interface OnTimeoutListener {
        /**
         * Called when the timeout interval has ended
         *
         * @param parentLayout view associated with the listener
         */
        fun onTimeout(parentLayout: AdTimeoutRelativeLayout)

        /**
         * Called when the timeout interval has started
         *
         * @param parentLayout view associated with the listener
         */
        fun onTimeoutStarted(parentLayout: AdTimeoutRelativeLayout)
    }

    /**
     * Interval in milliseconds to wait to restart looping
     */
    var timeoutIntervalMillis = 3000L

    /**
     * If set to true, looping will start automatically when the view is attached.
     * Default value is false
     */
    var autoStart = false

    private var windowVisible = false
    private var started = false
    private var running = false

    /**
     * While false, the timeout loop does not run
     */
    internal var timeoutArmed = true


    /**
     * Allows an object to register to any timeout interval events from this view
     */
    var onTimeoutListener: OnTimeoutListener? = null

    private val timeoutRunnable = TimeoutRunnable(this)
    private val screenStateReceiver: BroadcastReceiver = ScreenStateReceiver(this)

    /**
     * Starts the loop with the set interval
     */
    fun startTimeout() {
        // Calling this repeatedly has no effect until stopTimeout is called.
        if (started) return
        started = true
        updateTimer()
    }

    /**
     * Stops the loop
     */
    fun stopTimeout() {
        if (!started) return
        started = false
        updateTimer()
    }

    /**
     * Returns a boolean indicating whether the loop is running or not
     */
    fun isRunning() = running

    internal fun updateTimer() {
        // The loop runs only while the window is visible, the loop is started and timeouts are
        // armed.
        val shouldRun = windowVisible && started && timeoutArmed
        // Without a change in state nothing happens, so repeated calls never post the runnable
        // twice or fire onTimeoutStarted again.
        if (shouldRun == running) return

        running = shouldRun
        if (shouldRun) {
            onTimeoutListener?.onTimeoutStarted(this)
            // The first onTimeout arrives one full interval after the start, not immediately.
            postDelayed(timeoutRunnable, timeoutIntervalMillis)
        } else {
            removeCallbacks(timeoutRunnable)
        }
    }

    override fun getAccessibilityClassName(): CharSequence {
        return ViewFlipper::class.java.name
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Listen for screen off and user present broadcasts
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        // Broadcasts are delivered on this view's handler thread, the same thread that runs the
        // timer.
        context.registerReceiver(screenStateReceiver, filter, null, handler)

        // This only marks the loop as started; it still waits until the window is visible.
        if (autoStart) {
            startTimeout()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Once detached, the view counts as invisible, so the timer stops even if no visibility
        // callback follows.
        windowVisible = false
        // This pairs with the registration in onAttachedToWindow; each attach registers the
        // receiver once.
        context.unregisterReceiver(screenStateReceiver)
        updateTimer()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        windowVisible = visibility == VISIBLE
        updateTimer()
    }
}
