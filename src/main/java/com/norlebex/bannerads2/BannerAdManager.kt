/*
 * Keeps an ordered queue of banner ads to promote and persists per-ad shown and clicked timestamps
 * through PrefsStore. On creation, refreshAdQueue builds the queue from every BannerAdEnum. It
 * leaves out this app itself, ads whose package is installed and ads whose required packages are
 * missing, then sorts the result with BannerSorter using the stored prefs. showAd replaces any
 * banner in a parent with the ad picked by nextAd and, for a positive interval, arms that banner's
 * timeout to repeat the call. Shows and clicks update the prefs, which are saved after each
 * change.
 */
package com.norlebex.bannerads2

import android.content.Context
import android.view.ViewGroup
import com.norlebex.bannerads2.preference.pojo.BannerPrefsData
import com.norlebex.bannerads2.view.AdTimeoutRelativeLayout
import com.norlebex.bannerads2.view.AdTimeoutRelativeLayout.OnTimeoutListener
import unnamed.BannerSorter
import unnamed.LogUtils
import unnamed.PrefsStore
import java.util.Locale
import java.util.concurrent.TimeUnit

class BannerAdManager private constructor(ctx: Context) {
    companion object {
        @Volatile
        private var INSTANCE: BannerAdManager? = null

        /**
         * Get an instance (re-uses if already exists)
         */
        fun obtain(ctx: Context): BannerAdManager {
            // Only the first call creates the manager; it keeps just the application context, so
            // the ctx passed to later calls is ignored.
            val instance = INSTANCE ?: BannerAdManager(ctx)
            INSTANCE = instance
            return instance
        }
    }

    fun removeAds(rootView: ViewGroup) {
        BannerAdHelper.removeTimeoutAds(rootView)
    }

    fun showAd(
        rootView: ViewGroup,
        deltaTimeMillis: Long
    ) {
        // Earlier banners are cleared so the parent holds one at a time, including the banner
        // whose timeout triggered this call.
        removeAds(rootView)

        val view = BannerAdHelper.inflateBannerAd(rootView, nextAd(deltaTimeMillis))

        // A zero or negative interval gives a static banner. A positive one, such as 30000, runs
        // showAd again every 30 s, and nextAd re-sorts the queue only if more than that time has
        // passed since the last show.
        if (deltaTimeMillis <= 0) {
            view.stopTimeout()
        } else {
            view.onTimeoutListener = object : OnTimeoutListener {
                override fun onTimeoutStarted(view: AdTimeoutRelativeLayout) {
                }

                override fun onTimeout(view: AdTimeoutRelativeLayout) {
                    // The listener is detached before showAd, so this banner, which showAd is
                    // about to remove, does not fire again.
                    view.onTimeoutListener = null

                    view.stopTimeout()
                    showAd(rootView, deltaTimeMillis)
                }
            }
            view.timeoutIntervalMillis = deltaTimeMillis
            view.startTimeout()
        }
    }

    /**
     * These properties are initialized in declaration order, before the init block below, so
     * refreshAdQueue already sees the loaded prefs.
     */
    private val appContext: Context = ctx.applicationContext
    private val prefs: BannerPrefsData = PrefsStore.load(appContext)
    private var adQueue = mutableListOf<BannerAdEnum>()

    init {
        refreshAdQueue()
    }

    /**
     * Clears a click timestamp once it is at least deltaTimeMillis old; 0 means never clicked and
     * is left alone. With the 7-day value from refreshAdQueue, an ad clicked 8 days ago is reset
     * to 0 and saved.
     */
    private fun resetExpiredPref(bae: BannerAdEnum, deltaTimeMillis: Long): Unit {
        val pref = prefs.getOrCreatePref(bae)
        val clicked = pref.clickedTimestamp
        if (0L == clicked) return

        if (System.currentTimeMillis() - clicked >= deltaTimeMillis) {
            pref.clickedTimestamp = 0L
            PrefsStore.save(appContext, prefs)
        }
    }

    fun refreshAdQueue(): BannerAdManager {
        val ownPackageNameLower = appContext.packageName.lowercase(Locale.getDefault())
        adQueue.clear()
        BannerAdEnum.all().forEach { bae: BannerAdEnum ->
            val data = bae.data
            resetExpiredPref(bae, TimeUnit.DAYS.toMillis(7))

            // Both package names are lowercased, so a match in any case excludes this app.
            if (data.packageName.lowercase(Locale.getDefault()) == ownPackageNameLower) return@forEach

            if (data.isPackageInstalled(appContext)) {
                LogUtils.log(this@BannerAdManager) { "Package '${data.packageName}' is detected as INSTALLED" }
            } else {
                LogUtils.log(this@BannerAdManager) { "Package '${data.packageName}' is detected as NOT INSTALLED" }
                if (data.areAllPackagesInstalled(appContext)) {
                    adQueue.add(bae)
                    LogUtils.log(this@BannerAdManager) { "Package '${data.packageName}' is added" }
                } else {
                    LogUtils.log(this@BannerAdManager) { "Package '${data.packageName}' ignored(${data.includeOnlyIfPackageNames})!" }
                }
            }
        }

        // This is the fallback when every ad was excluded: the installed check is dropped, so ads
        // for installed apps are queued as long as their required packages are present.
        if (adQueue.isEmpty()) BannerAdEnum.all().forEach { bae: BannerAdEnum ->
            val data = bae.data
            if (data.packageName.lowercase(Locale.getDefault()) == ownPackageNameLower) return@forEach

            if (!data.areAllPackagesInstalled(appContext)) return@forEach
            adQueue.add(bae)
        }

        // This change is kept in memory only until the next save, which comes with a click, a show
        // or an expired reset.
        prefs.lastServedAdEnum?.let {
            // Reset the shown time of the last served ad
            prefs.getOrCreatePref(it).shownTimestamp = 1L
        }

        adQueue = BannerSorter.sortByPreference(adQueue, prefs).toMutableList()
        return this
    }

    /**
     * The stored click time is cleared again by resetExpiredPref once it is 7 days old, on the
     * next refreshAdQueue.
     */
    fun recordClick(bannerAdEnum: BannerAdEnum): Unit {
        prefs.getOrCreatePref(bannerAdEnum).clickedTimestamp = System.currentTimeMillis()
        PrefsStore.save(appContext, prefs)
    }

    /**
     * nextAd calls this for every ad it returns, so lastServedAdEnum and the last shown time
     * follow the most recent pick.
     */
    fun setCurrentAd(bae: BannerAdEnum) {
        prefs.lastServedAdEnum = bae
        prefs.getOrCreatePref(bae).shownTimestamp = System.currentTimeMillis()
        PrefsStore.save(appContext, prefs)
    }

    /**
     * Zero always re-sorts, a positive value re-sorts only when more than that many ms have passed
     * since the last show, and a negative value keeps the order. For example, 60000 with the last
     * show 45 s ago keeps the head, so the same ad is returned again. first() throws
     * NoSuchElementException on an empty queue.
     */
    fun nextAd(deltaTimeTillChangeMillis: Long): BannerAdEnum {
        if (deltaTimeTillChangeMillis == 0L) {
            adQueue = BannerSorter.sortByPreference(adQueue, prefs).toMutableList()
        } else if (deltaTimeTillChangeMillis >= 0L) {
            if ((System.currentTimeMillis() - prefs.getLastShownTimestamp()) > deltaTimeTillChangeMillis) adQueue =
                BannerSorter.sortByPreference(adQueue, prefs).toMutableList()
        }

        return adQueue.first().also {
            setCurrentAd(it)
        }
    }
}
