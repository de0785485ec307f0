/*
 * Robolectric tests for the app's banner rules and helpers. They cover how banners are ordered by
 * past shows and clicks, and that unreadable stored prefs give fresh ones. They also check that
 * the network detector reports once per start, that a context snapshot puts a thread-local back,
 * and that the house banner's timeout follows the screen state. Each test builds its own objects
 * on the Robolectric application. Only the last one starts MainActivity, through startMain, and
 * then drives it with broadcasts and idle.
 */
package com.melviria.nexus7tester

import android.content.Intent
import com.norlebex.bannerads2.BannerAdEnum
import com.norlebex.bannerads2.preference.pojo.BannerPrefsData
import com.norlebex.bannerads2.view.AdTimeoutRelativeLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import kotlinx.coroutines.asContextElement
import unnamed.BannerSorter
import unnamed.ContextSnapshot
import unnamed.NetworkStateDetector
import unnamed.PrefsStore
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun bannersWithoutClicksComeFirstThenTheLeastRecentlyShown() {
        val prefs = BannerPrefsData()
        prefs.getOrCreatePref(BannerAdEnum.AMPERE).shownTimestamp = 200
        prefs.getOrCreatePref(BannerAdEnum.GLUE_PICS).shownTimestamp = 100
        prefs.getOrCreatePref(BannerAdEnum.RITAS_TALES).apply { shownTimestamp = 50; clickedTimestamp = 10 }
        val sorted = BannerSorter.sortByPreference(listOf(BannerAdEnum.AMPERE, BannerAdEnum.RITAS_TALES, BannerAdEnum.GLUE_PICS), prefs)
        // Neither GLUE_PICS (shown 100) nor AMPERE (shown 200) was clicked, so they come first,
        // and the one shown less recently comes first of the two. RITAS_TALES was shown earliest
        // (50), but it was clicked, so it goes last.
        assertEquals(listOf(BannerAdEnum.GLUE_PICS, BannerAdEnum.AMPERE, BannerAdEnum.RITAS_TALES), sorted)
    }

    @Test
    fun unreadableStoredBannerPrefsGiveFreshOnes() {
        // The stored string cannot be read back as BannerPrefsData. load must then give new prefs,
        // whose last served banner is null.
        app.getSharedPreferences("banner_ads2_prefs", 0).edit().putString("KEY_BANNER_PREFS_DATA", "AAAA").commit()
        assertNull(PrefsStore.load(app).lastServedAdEnum)
    }

    @Test
    fun networkDetectorReportsOnceAfterEachStart() {
        val reports = mutableListOf<Boolean>()
        val detector = NetworkStateDetector(app) { reports += it }
        detector.start()
        // A second start before any report has been sent must not add a report of its own.
        detector.start()
        // Moving the main looper clock 200 ms on lets the detector's report through, and exactly
        // one false is expected.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertEquals(listOf(false), reports)
        detector.stop()
        // Once stopped, a new start must report again, which gives a second entry.
        detector.start()
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertEquals(listOf(false, false), reports)
    }

    @Test
    fun contextSnapshotRestoresOnlyWhatWasAppended() {
        val local = ThreadLocal<String>().apply { set("old") }
        val element = local.asContextElement("new")
        val snapshot = ContextSnapshot(element, 2)
        // updateThreadContext sets "new" and returns the old value "old". append keeps that value
        // for the element, and restore writes it back, so the thread-local ends as "old".
        snapshot.append(element, element.updateThreadContext(element))
        snapshot.restore(element)
        assertEquals("old", local.get())
    }

    @Test
    fun screenOffPausesTheHouseBannerTimeoutUntilTheUserIsBack() {
        val activity = startMain().get()
        // The cradle must hold exactly one AdTimeoutRelativeLayout; single fails the test on none
        // or on several.
        val banner = activity.findViewById<android.view.View>(R.id.adCradle).all<AdTimeoutRelativeLayout>().single()
        assertTrue(banner.isRunning())
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        // idle runs the main looper so the broadcast reaches its receivers before the check.
        idle()
        assertFalse(banner.isRunning())
        // Only ACTION_USER_PRESENT is sent, so the timeout must resume on the user's return, not
        // on screen on.
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        idle()
        assertTrue(banner.isRunning())
    }
}
