/*
 * Builds AdMob banner views once consent allows ad requests. createAdView sets the process-wide
 * request configuration from the banner config, makes an AdView sized by AdSizeHelper and starts
 * its load, reporting the result to the given listener. destroyAdView releases one. The file also
 * holds the mapping from size enum to AdSize, test-device setup for debuggable builds, and
 * AdLoader, which wraps a NetworkStateDetector behind load and reload.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.norlebex.admobutils2.admob.AdmobBannerSizeEnum
import com.norlebex.admobutils2.admob.InternalAdmobBannerConfig
import com.norlebex.gdprconsent.GdprConsentActivity

/**
 * Creates the AdMob views of the ad cradle and starts their loads.
 */
internal class AdBannerLoader private constructor() {

    /**
     * The banner for the config, already loading; null while ads may not be requested.
     */
    fun createAdView(
        context: Context,
        config: InternalAdmobBannerConfig,
        sharedPreferencesName: String,
        listener: AdLoadListener,
        widthInDpBlock: () -> Int,
    ): AdView? {
        // Checked first, so without consent no configuration is changed and no view is made;
        // callers must handle the null.
        if (!GdprConsentActivity.canRequestAds(context)) {
            logDebug { "$sharedPreferencesName: ads may not be requested" }
            return null
        }
        // Request configuration is global to MobileAds, so these settings apply to every later
        // request in the process. Starting from the current configuration through toBuilder keeps
        // other settings, such as the test device ids set by AdmobConfigManager.
        MobileAds.setRequestConfiguration(
            MobileAds.getRequestConfiguration().toBuilder()
                .setMaxAdContentRating(config.maxAdContentRating?.label ?: "")
                .setTagForChildDirectedTreatment(
                    when (config.isChildrenDirected) {
                        true -> RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                        false -> RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
                        null -> RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED
                    }
                )
                .build()
        )
        val request = AdRequest.Builder().apply {
            // Non-personalised requests carry the npa extra set to "1"; personalised ones send no
            // extras bundle.
            if (!config.isPersonalisedAd) addNetworkExtrasBundle(Bundle().apply { putString("npa", "1") })
        }.build()
        return AdView(context).apply {
            adUnitId = config.adUnitId
            // widthInDpBlock is called once, here, so the size is fixed when the view is made.
            adSize = AdSizeHelper.getAdSize(context, config.bannerSize, widthInDpBlock())
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            // Success goes straight to the listener; a failure is logged with its code and message
            // first.
            adListener = object : AdListener() {
                override fun onAdLoaded() = listener.onAdLoaded()
                override fun onAdFailedToLoad(error: LoadAdError) {
                    logDebug { "$sharedPreferencesName: ad failed to load (${error.code}: ${error.message})" }
                    listener.onAdError()
                }
            }
            // Loading starts before the view is returned, so the caller gets a view that is
            // already loading.
            loadAd(request)
        }
    }

    fun destroyAdView(adView: AdView) {
        adView.destroy()
    }

    companion object {
        /**
         * Created on first access and then shared; the private constructor makes this the only
         * instance.
         */
        val instance by lazy { AdBannerLoader() }
    }
}

internal object AdSizeHelper {
    /** The layout's width in dp. */
    fun getWidth(layout: FrameLayout) = layout.width.pxToDp().toInt()

    /**
     * Only ADAPTIVE_FULLWIDTH uses the width: for 360 dp it asks for an anchored adaptive size of
     * that width in the current orientation. The other two are fixed sizes.
     */
    fun getAdSize(context: Context, size: AdmobBannerSizeEnum, widthInDp: Int): AdSize = when (size) {
        AdmobBannerSizeEnum.BANNER -> AdSize.BANNER
        AdmobBannerSizeEnum.SMART_BANNER -> AdSize.SMART_BANNER
        AdmobBannerSizeEnum.ADAPTIVE_FULLWIDTH -> AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthInDp)
    }
}

object AdmobUtils {
    object AdmobConfigManager {
        /** Debuggable builds request test ads on emulators. */
        fun configureTestDevices(context: Context) {
            // Non-debuggable builds return here, leaving the test-device list as it was.
            if (!context.isDebuggable) return
            // Sets the emulator as the only test device and keeps the rest of the configuration
            // through toBuilder.
            MobileAds.setRequestConfiguration(
                MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(listOf(AdRequest.DEVICE_ID_EMULATOR)).build()
            )
        }
    }
}

/**
 * Reports the network state to its block: load() starts the detector, reload() stops it so that
 * the next load reports afresh.
 */
internal class AdLoader(context: Context, block: (isConnected: Boolean) -> Unit) {
    private val detector = NetworkStateDetector(context, block)

    fun load() = detector.start()

    fun reload() = detector.stop()
}
