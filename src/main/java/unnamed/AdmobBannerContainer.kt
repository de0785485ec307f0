/*
 * Hosts a single AdMob banner inside a full-width, wrap-content FrameLayout. setAdData stores the
 * config, the preferences name and the width callback, then loads a fresh view. clearAdData
 * destroys the view and forgets the config. Views are created through AdBannerLoader with this
 * container as the listener, so load results come back to onAdLoaded and onAdError. Any failure
 * hides the view, which lets a later refreshAd rebuild it once a connection exists. Subclasses
 * supply clearContent and onAdReleased, and handleConfigurationChanges turns on reloads after
 * rotation for SMART_BANNER and ADAPTIVE_FULLWIDTH banners.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import com.norlebex.admobutils2.admob.AdmobBannerSizeEnum
import com.norlebex.admobutils2.admob.InternalAdmobBannerConfig
import com.google.android.gms.ads.AdView

/**
 * The adcradle's body.
 */
internal abstract class AdmobBannerContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs),
    AdLoadListener {
    init {
        // These are default params that apply until a parent supplies its own.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Handles orientation changes to reload ads if needed
     * This feature should be enabled only if you are using any SMART or ADAPTIVE scheme
     */
    var handleConfigurationChanges: Boolean = false

    private var adView: AdView? = null
    internal var adData: InternalAdmobBannerConfig? = null
        private set
    /**
     * Both lateinit fields are read only inside adData?.let in loadAd, and setAdData assigns them
     * before it calls loadAd.
     */
    private lateinit var sharedPreferencesNameForActivity: String
    private lateinit var adCradleLayoutWidthInDpBlock: () -> Int

    protected abstract fun clearContent()

    protected abstract fun onAdReleased()

    @CallSuper
    override fun onAdError() {
        clearContent()
        adView?.visibility = View.GONE
    }

    @UiThread
    fun loadAd() {
        // The result is null when adData is null or createAdView returns null, and either case
        // then goes to onAdError below.
        adView = adData?.let {
            AdBannerLoader.instance.createAdView(
                context,
                it,
                sharedPreferencesNameForActivity,
                this,
                adCradleLayoutWidthInDpBlock)?.also { adView ->
                addView(adView)
                adView.visibility = VISIBLE
            }
        }
        // There's no need to wait for on error callback, it must be manually called.
        if (adView == null) {
            onAdError()
        }
    }

    @UiThread
    fun destroyAd() {
        // The subclass hook runs before the view is destroyed and detached.
        onAdReleased()

        adView?.let { adView ->
            AdBannerLoader.instance.destroyAdView(adView)
        }

        adView = null
        removeAllViews()
    }

    @UiThread
    fun refreshAd(isConnected: Boolean) {
        adView ?: return

        // onAdError sets the view to GONE. So after a failed load this is false, and with
        // isConnected true the banner is rebuilt, while a visible banner is left untouched.
        val alreadyExists = (adView!!.visibility == VISIBLE)

        if (alreadyExists) {
            return
        } else {
            if (!isConnected) return
            // Clean up and force reload
            destroyAd()
            loadAd()
        }
    }

    /**
     * These act only on the current view and do nothing when there is none.
     */
    fun pauseAd() = adView?.pause()

    fun resumeAd() = adView?.resume()

    @CallSuper
    @UiThread
    fun setAdData(
        data: InternalAdmobBannerConfig,
        sharedPreferencesNameForActivity: String,
        adCradleLayoutWidthInDpBlock: () -> Int
    ) {
        // The old view is released before the new config is stored, so it is not left attached
        // beside the new one.
        destroyAd()
        adData = data
        this.sharedPreferencesNameForActivity = sharedPreferencesNameForActivity
        this.adCradleLayoutWidthInDpBlock = adCradleLayoutWidthInDpBlock
        loadAd()
    }

    @CallSuper
    @UiThread
    fun clearAdData() {
        destroyAd()
        // With adData null, a later loadAd creates no view and calls onAdError straight away.
        adData = null
    }

    @CallSuper
    override fun onAdLoaded() {
        // Nothing is released when an ad arrives; onAdReleased belongs to destroyAd.
    }

    @CallSuper
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (!handleConfigurationChanges) return

        // Other sizes and a null adData keep their current view, and orientations other than
        // landscape or portrait cause no reload either.
        when (adData?.bannerSize) {
            AdmobBannerSizeEnum.SMART_BANNER, AdmobBannerSizeEnum.ADAPTIVE_FULLWIDTH -> {
                val isLandscape = newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE
                val isPortrait = newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT

                if (isLandscape) {
                    destroyAd()
                    loadAd()
                } else if (isPortrait) {
                    destroyAd()
                    loadAd()
                }
            }
            else -> {}
        }
    }
}
