/*
 * Manages one banner ad view inside a FrameLayout supplied by the host. attachToContainer must run
 * first: it keeps the container and builds an AdLoader whose status results are posted to the main
 * thread and passed to the banner's refreshAd. updateAdConfig creates the banner view lazily,
 * rebuilds it when the ad settings change, and sets the container's visibility. hideAdView and
 * onDestroy remove the view, and onDestroy also drops the loader and container.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.annotation.RequiresPermission
import com.norlebex.admobutils2.admob.AdmobBannerData
import com.norlebex.admobutils2.admob.InternalAdmobBannerConfig
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal abstract class AdmobBannerHost {

    private var container: FrameLayout? = null
    private var adLoader: AdLoader? = null
    private var adView: AdmobBannerView? = null

    /**
     * Setting this pushes the value to an existing banner view, and updateAdConfig copies it into
     * views it creates later.
     */
    var handleConfigurationChanges: Boolean by HandleConfigurationProperty(
        false,
        host = this
    )

    internal abstract val placementName: String
    internal abstract val adData: AdmobBannerData

    /**
     * Dropping the adView reference makes the next updateAdConfig build a fresh view; the
     * container's visibility is left unchanged here.
     */
    private fun clearAdView() {
        adView?.clearAdData()
        adView = null
        container?.removeAllViews()
    }

    @CallSuper
    open fun onDestroy() {
        // Must run before container is nulled, or the views would not be removed and the container
        // would not be hidden.
        hideAdView()
        adLoader = null
        container = null
    }

    fun hideAdView() {
        clearAdView()
        container?.visibility = View.GONE
    }

    @CallSuper
    open fun attachToContainer(cradleView: FrameLayout) {
        container = cradleView
        // The container check keeps a status that arrives after onDestroy from posting anything; a
        // status that does arrive is handed to refreshAd on the main looper.
        adLoader = AdLoader(cradleView.context) { status ->
            if (container != null) {
                Handler(Looper.getMainLooper()).post(BannerStateRunnable(this, status))
            }
        }
    }

    @CallSuper
    fun pauseAd() {
        adView?.pauseAd()
    }

    @CallSuper
    fun resumeAd() {
        adView?.resumeAd()
    }

    @CallSuper
    @RequiresPermission(allOf = ["android.permission.ACCESS_NETWORK_STATE", "android.permission.CHANGE_NETWORK_STATE"])
    fun loadAd() {
        // Does nothing until attachToContainer has created the loader, and nothing after
        // onDestroy.
        adLoader?.load()
    }

    @CallSuper
    @RequiresPermission(allOf = ["android.permission.ACCESS_NETWORK_STATE", "android.permission.CHANGE_NETWORK_STATE"])
    fun reloadAd() {
        adLoader?.reload()
    }

    internal fun updateAdConfig(data: InternalAdmobBannerConfig) {
        // If any of the five settings differs, the old view is cleared so a new one is built
        // below; for example, a change to adUnitId alone triggers a rebuild. An identical config
        // keeps the current view without calling setAdData again.
        val existingData = adView?.adData
        
        // Clear the existing ad if the config changed
        if (existingData != null && (
            existingData.isPersonalisedAd != data.isPersonalisedAd ||
            existingData.isChildrenDirected != data.isChildrenDirected ||
            existingData.bannerSize != data.bannerSize ||
            existingData.maxAdContentRating != data.maxAdContentRating ||
            existingData.adUnitId != data.adUnitId
        )) {
            clearAdView()
        }

        // With no container attached, view stays null and no banner is created.
        val view = adView ?: container?.let {
            AdmobBannerView(it.context).apply {
                handleConfigurationChanges = this@AdmobBannerHost.handleConfigurationChanges
                it.addView(this)
                setAdData(
                    data = data,
                    sharedPreferencesNameForActivity = placementName,
                    adCradleLayoutWidthInDpBlock = BannerWidthProvider(it)
                )
                AdmobUtils.AdmobConfigManager.configureTestDevices(context)
            }
        }
        
        adView = view
        // Shows the container only when a banner view exists.
        container?.visibility = if (view == null) View.GONE else View.VISIBLE
    }

    internal class HandleConfigurationProperty(
        initialValue: Boolean,
        private val host: AdmobBannerHost,
    ) : ObservableProperty<Boolean>(initialValue) {

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            host.adView?.handleConfigurationChanges = newValue
        }
    }

    internal class BannerWidthProvider(private val layout: FrameLayout) : () -> Int {
        override fun invoke() = AdSizeHelper.getWidth(layout)
    }

    /**
     * Reads host.adView when it runs, so if the view was cleared after posting, no refresh
     * happens.
     */
    internal class BannerStateRunnable(
        private val host: AdmobBannerHost,
        private val value: Boolean,
    ) : Runnable {
        override fun run() {
            host.adView?.refreshAd(value)
        }
    }
}
