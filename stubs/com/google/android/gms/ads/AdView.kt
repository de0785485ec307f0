/*
 * Stand-in for the AdMob banner view (see MobileAds.kt): it keeps its request and, as no ad server
 * can be reached, tells its listener on the main thread that the load failed.
 */
package com.google.android.gms.ads

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val SMART_BANNER = AdSize(-1, -2)

        /**
         * Here the height depends only on the width: 50 below 468, else 90, so 400 gives 50. The
         * real SDK also takes the device's screen into account.
         */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, if (width < 468) 50 else 90)
    }
}

class AdRequest private constructor(val networkExtras: Bundle) {
    class Builder {
        private val extras = Bundle()

        /** Extras for the AdMob adapter, such as "npa" = "1" for a non-personalised request. */
        fun addNetworkExtrasBundle(extras: Bundle) = apply { this.extras.putAll(extras) }
        fun build() = AdRequest(extras)
    }

    companion object {
        const val DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB"
        const val ERROR_CODE_NETWORK_ERROR = 2
    }
}

class LoadAdError(val code: Int, val message: String)

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    var adSize: AdSize? = null
    var adListener: AdListener? = null
    var lastRequest: AdRequest? = null
        private set
    var isPaused = false
        private set

    fun loadAd(request: AdRequest) {
        lastRequest = request
        post { adListener?.onAdFailedToLoad(LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "No ad server can be reached")) }
    }

    fun pause() { isPaused = true }
    fun resume() { isPaused = false }
    fun destroy() { adListener = null }
}
