/*
 * Specialises the banner container for the house banners. When its content is cleared, the house
 * banners take the slot and rotate every HOUSE_BANNER_INTERVAL_MILLIS; when the ad is released,
 * they are removed.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import com.norlebex.bannerads2.BannerAdManager

/**
 * The cradle's body: the AdMob banner, or the rotating house banner in place of a failed one.
 */
internal class AdmobBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AdmobBannerContainer(context, attrs) {

    override fun clearContent() {
        BannerAdManager.obtain(context).showAd(this, HOUSE_BANNER_INTERVAL_MILLIS)
    }

    override fun onAdReleased() {
        BannerAdManager.obtain(context).removeAds(this)
    }

    companion object {
        /**
         * 30,000 ms, that is 30 seconds.
         */
        const val HOUSE_BANNER_INTERVAL_MILLIS = 30_000L
    }
}
