/*
 * Robolectric tests of ShowTextsActivity. show starts it with a ShowTextsData extra and uses
 * waitUntil to wait until the progress bar is gone, since the text is filled in by work the looper
 * must be run for. It then returns the activity and the text view's Spanned. The tests check the
 * action bar title, the joined lines, which parts are coloured and in what colour, the stored
 * language and the home button.
 */
package com.melviria.nexus7tester

import android.content.Intent
import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.norlebex.baseutils.apputils.classes.LanguageStorage
import com.norlebex.baseutils.apputils.showtexts.ShowTextsActivity
import com.norlebex.baseutils.apputils.showtexts.ShowTextsFragment.ShowTextsData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.resolveTextColor

@RunWith(RobolectricTestRunner::class)
class ShowTextsTest {
    private fun show(color: Int?): Pair<ShowTextsActivity, Spanned> {
        val app = RuntimeEnvironment.getApplication()
        // The strings form sections split by the empty string, and the first string of each
        // section is its title. "Title","body","","Second","more" becomes
        // "Title\nbody\n\nSecond\nmore", with only Title and Second coloured.
        val data = ShowTextsData(R.string.pref_opensource_title, color, R.style.AppThemeWithActionbar, listOf("Title", "body", "", "Second", "more"))
        val activity = start(ShowTextsActivity::class.java, Intent(app, ShowTextsActivity::class.java).putExtra("KEY_SHOW_TEXTS_DATA", data))
        val progress = activity.findViewById<ProgressBar>(R.id.progressBar)
        waitUntil { progress.visibility == View.GONE }
        return activity to activity.findViewById<TextView>(R.id.textView).text as Spanned
    }

    /**
     * Pairs the text under each ForegroundColorSpan with its colour, in the order getSpans gives
     * them.
     */
    private fun Spanned.colouredParts() = getSpans(0, length, ForegroundColorSpan::class.java).map { subSequence(getSpanStart(it), getSpanEnd(it)).toString() to it.foregroundColor }

    @Test
    fun showTextsScreenShowsTheTitleAndTheFormattedTextsInTheStoredLanguage() {
        // The language is saved before the activity starts, so it is read while the activity is
        // created.
        LanguageStorage("de", null).save(RuntimeEnvironment.getApplication())
        val (activity, text) = show(Color.GREEN)
        assertEquals("Open source licenses", activity.supportActionBar!!.title)
        assertEquals("Title\nbody\n\nSecond\nmore", text.toString())
        assertEquals(listOf("Title" to Color.GREEN, "Second" to Color.GREEN), text.colouredParts())
        assertEquals("de", activity.resources.configuration.locales[0].language)

        // Pressing home (up) in the action bar must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun titlesTakeTheThemesTextColourWhenNoneIsGiven() {
        val (activity, text) = show(null)
        // With no colour given, the first title must carry the colour that resolveTextColor finds
        // in the activity's theme.
        assertEquals(activity.theme.resolveTextColor(), text.colouredParts().first().second)
    }
}
