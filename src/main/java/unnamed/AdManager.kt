/*
 * Configures the main screen's ad cradle. The AdManager subclass names its placement and banner
 * data, and updateAdCradle builds the banner config from that data and the stored consent. The
 * companion initialises MobileAds at most once per process, skipping the pro version and the case
 * without consent. AdManagerBuilder wires a manager to an activity's cradle frame, passing blocks
 * that call back into the manager it is building.
 */
package unnamed

import android.content.Context
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.MobileAds
import com.melviria.nexus7tester.MyApplication
import com.norlebex.admobutils2.admob.AdmobBannerData
import com.norlebex.admobutils2.admob.AdmobBannerSizeEnum
import com.norlebex.admobutils2.admob.InternalAdmobBannerConfig
import com.norlebex.gdprconsent.GdprConsentActivity

/**
 * The main screen's ad cradle.
 */
internal class AdManager(
    lifecycleOwner: LifecycleOwner,
    initBlock: () -> FrameLayout,
    updateAdCradleBlock: () -> Unit,
    destroyBlock: () -> Unit,
) : AdCradle(lifecycleOwner, initBlock, updateAdCradleBlock, destroyBlock) {

    override val placementName = "MainActivity"

    /**
     * Adaptive full-width, so the banner's size depends on the width known when its view is made.
     */
    override val adData = AdmobBannerData(
        bannerSize = AdmobBannerSizeEnum.ADAPTIVE_FULLWIDTH,
        personalisedAdUnitId = PERSONALISED_AD_UNIT_ID,
        nonPersonalisedAdUnitId = NON_PERSONALISED_AD_UNIT_ID,
    )

    /** Hands the banner the config for the cradle's current width, personalised as the consent says. */
    fun updateAdCradle(context: Context) {
        // Reads the consent afresh on each call, so a changed answer takes effect on the next
        // update.
        updateAdConfig(InternalAdmobBannerConfig.createConfig(adData, GdprConsentActivity.isPersonalised(context)))
    }

    companion object {
        private const val TAG = "AdManager"

        /** Ad unit ids: configuration, set for the release build. */
        const val PERSONALISED_AD_UNIT_ID = "main-banner-personalised"
        const val NON_PERSONALISED_AD_UNIT_ID = "main-banner-non-personalised"

        /** The pro version is unlocked by its purchased key app. */
        const val PRO_KEY_PACKAGE = "com.melviria.nexus7tester.prokey"

        /**
         * Process-wide, kept in the companion; set only in the branch that actually calls
         * MobileAds.initialize.
         */
        private var initialized = false

        fun isProVersion(context: Context) = PackageLauncher.isPackageInstalled(context, PRO_KEY_PACKAGE)

        fun initialize() {
            val context = MyApplication.appContext
            // The order matters. The pro check comes first, so a pro install never initialises
            // even with consent, and an already initialised process only logs.
            val message = when {
                isProVersion(context) -> ProVersionSkipMessage(TAG)
                !GdprConsentActivity.canRequestAds(context) -> AdsRequestDeniedMessage(TAG)
                initialized -> AdMobAlreadyInitMessage(TAG)
                else -> {
                    initialized = true
                    MobileAds.initialize(context)
                    AdMobInitMessage(TAG)
                }
            }
            // Exactly one message is logged per call, whichever branch was taken.
            LogUtils.log(TAG, message)
        }
    }
}

internal object AdManagerBuilder {
    fun create(activity: AppCompatActivity, cradle: FrameLayout): AdManager {
        // Declared before the manager exists so the blocks can capture it; also fills it right
        // after construction.
        var manager: AdManager? = null
        // A block that fires before also assigns the manager does nothing through ?., and after
        // destroyBlock it does nothing again.
        return AdManager(
            activity,
            initBlock = { cradle },
            updateAdCradleBlock = { manager?.updateAdCradle(cradle.context) },
            // Releases the manager that the blocks hold.
            destroyBlock = { manager = null },
        ).also { manager = it }
    }
}
