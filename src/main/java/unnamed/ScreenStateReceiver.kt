/*
 * Maps two system broadcasts onto AdTimeoutRelativeLayout.timeoutArmed, then asks the layout to
 * update its timer.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norlebex.bannerads2.view.AdTimeoutRelativeLayout

/**
 * Screen off disarms the banner's timeout; the user's return re-arms it.
 */
class ScreenStateReceiver(private val layout: AdTimeoutRelativeLayout) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_OFF -> layout.timeoutArmed = false
            // ACTION_USER_PRESENT arrives once the keyguard is gone, so merely turning the screen
            // on does not re-arm the timeout.
            Intent.ACTION_USER_PRESENT -> layout.timeoutArmed = true
            else -> return
        }
        // Reached only for the two actions above; any other action leaves the timer untouched.
        layout.updateTimer()
    }
}
