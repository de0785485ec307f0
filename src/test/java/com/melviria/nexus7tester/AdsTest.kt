/*
 * Robolectric tests for the ad stack as MainActivity runs it. They cover the AdMob banner in the
 * adCradle frame, the house banners that replace it, the click record kept by PrefsStore, and
 * AdManager's start-up decisions. Tests that need consent set it with giveConsent before starting
 * MainActivity. Views are found among the cradle's descendants with all<T>(), and started intents
 * are read with nextStarted().
 */
package com.melviria.nexus7tester

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.norlebex.bannerads2.BannerAdEnum
import com.norlebex.bannerads2.BannerAdManager
import com.norlebex.bannerads2.view.AdTimeoutRelativeLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import unnamed.AdManager
import unnamed.Logger
import unnamed.PrefsStore
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Every test begins with a reset banner manager.
     */
    @Before
    fun setUp() = resetBannerAdManager()

    private fun MainActivity.cradle() = findViewById<FrameLayout>(R.id.adCradle)

    /**
     * Returns the text of the banner's first TextView other than its action button.
     */
    private fun AdTimeoutRelativeLayout.firstText() = all<TextView>().first { it.id != R.id.btAction }.text.toString()

    @Test
    fun houseBannerStandsInForTheFailedAdmobBannerAndRotates() {
        val activity = startMain().get()
        val cradle = activity.cradle()
        // The cradle stays visible because a house banner fills it.
        assertEquals(View.VISIBLE, cradle.visibility)
        val banner = cradle.all<AdTimeoutRelativeLayout>().single()
        // the first app of the queue that is not installed
        assertEquals("Ampere: Measure the charging current of your device.", banner.firstText())
        assertTrue(banner.isRunning())

        // After 31 seconds of main-looper time the cradle again holds exactly one banner, but a
        // new instance, so rotation replaces the view rather than refilling it.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        val next = cradle.all<AdTimeoutRelativeLayout>().single()
        assertNotSame(banner, next)
    }

    @Test
    fun houseBannerClickIsRecordedSortsTheAppLastAndOpensItsStorePage() {
        val activity = startMain().get()
        activity.cradle().all<AdTimeoutRelativeLayout>().single().performClick()

        // The !! fails the test if the click started nothing.
        val intent = activity.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.melviria.ampere", intent.dataString)

        // a restart of the app reads the record back and serves another app first
        resetBannerAdManager()
        val app = RuntimeEnvironment.getApplication()
        // The stored record for the clicked entry must carry a timestamp, and nextAd(0) must not
        // serve that entry first.
        assertTrue(PrefsStore.load(app).getOrCreatePref(BannerAdEnum.AMPERE).clickedTimestamp > 0)
        assertNotEquals(BannerAdEnum.AMPERE, BannerAdManager.obtain(app).nextAd(0))
    }

    @Test
    fun mainScreenLifecycleReachesTheAdmobBanner() {
        // Non-personalised consent must show in the request as the "npa" extra set to "1" and in
        // the non-personalised ad unit id.
        giveConsent(personalised = false)
        val controller = startMain()
        val cradle = controller.get().cradle()
        val adView = cradle.all<AdView>().single()
        assertEquals("1", adView.lastRequest!!.networkExtras.getString("npa"))
        assertEquals(AdManager.NON_PERSONALISED_AD_UNIT_ID, adView.adUnitId)
        // no ad server: the AdMob banner fails and the house banner takes its place
        assertEquals(View.GONE, adView.visibility)
        assertEquals(1, cradle.all<AdTimeoutRelativeLayout>().size)
        // an ad that arrives later releases nothing
        adView.adListener!!.onAdLoaded()
        assertEquals(1, cradle.all<AdTimeoutRelativeLayout>().size)

        // Pause and resume must reach the AdView. The full teardown must drop its listener, empty
        // the cradle and hide it.
        controller.pause()
        assertTrue(adView.isPaused)
        controller.resume()
        assertFalse(adView.isPaused)
        controller.pause().stop().destroy()
        assertNull(adView.adListener)
        assertEquals(0, cradle.childCount)
        assertEquals(View.GONE, cradle.visibility)
    }

    @Test
    fun personalisedConsentRequestsAPersonalisedBanner() {
        giveConsent(personalised = true)
        val adView = startMain().get().cradle().all<AdView>().single()
        assertEquals(AdManager.PERSONALISED_AD_UNIT_ID, adView.adUnitId)
        // A personalised request carries no "npa" extra at all.
        assertNull(adView.lastRequest!!.networkExtras.getString("npa"))
    }

    @Test
    fun adsStartUpFollowsPurchaseAndConsent() {
        // Logger lets every message through, and old log lines are cleared, so only the messages
        // from the calls below are compared.
        Logger.setFilter { true }
        ShadowLog.clear()
        // Four calls, expecting four messages in order: without consent, with consent, a repeat
        // with consent, and after the Pro key package is installed.
        AdManager.initialize()
        giveConsent(personalised = true)
        AdManager.initialize()
        AdManager.initialize()
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = AdManager.PRO_KEY_PACKAGE })
        AdManager.initialize()

        assertEquals(
            listOf("can't request ads - do not initialize", "initialize AdMob", "AdMob already initialized", "is Pro version - do not initialize"),
            ShadowLog.getLogsForTag("AdManager").map { it.msg.substringAfter("==> ") }
        )
        // The Pro check stops only the later call; the earlier initialization stays in effect.
        assertTrue(MobileAds.isInitialized)
    }
}
