/*
 * Ties a banner host to a lifecycle owner through LifecycleEventDispatcher, which receives six
 * callbacks. The first builds the container with initBlock, registers the layout listener and
 * attaches the container. The next four load, resume, pause and reload the ad. The last one
 * removes the listener, runs destroyBlock and onDestroy, then drops the container reference. While
 * the container is attached, width changes trigger updateAdCradleBlock.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.norlebex.baseutils.kotlin.classes.LifecycleEventDispatcher

internal abstract class AdCradle(lifecycleOwner: LifecycleOwner, initBlock: () -> FrameLayout, updateAdCradleBlock: () -> Unit, destroyBlock: () -> Unit): AdmobBannerHost() {

    private var adContainer: FrameLayout? = null

    private val layoutChangeListener = View.OnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        onLayoutChanged(updateAdCradleBlock, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
    }

    init {
        handleConfigurationChanges = false
        LifecycleEventDispatcher(lifecycleOwner, {
            adContainer = initBlock().also { ad ->
                ad.addOnLayoutChangeListener(layoutChangeListener)
                attachToContainer(ad)
            }
        }, {
            loadAd()
        }, {
            resumeAd()
        }, {
            pauseAd()
        }, {
            reloadAd()
        }, {
            adContainer?.removeOnLayoutChangeListener(layoutChangeListener)
            destroyBlock()
            onDestroy()
            adContainer = null
        })
    }

    private fun onLayoutChanged(updateAdCradleBlock: () -> Unit, view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Only width counts, so a change in height alone, such as 320 by 50 becoming 320 by 100,
        // skips the update.
        if (Math.abs(right - left) != Math.abs(oldRight - oldLeft))
            updateAdCradleBlock()
    }
}
