/*
 * Robolectric tests of the privacy settings screen and the screens it leads to: the policy link,
 * withdrawing consent through GdprConsentActivity, and the open source licences list. settings()
 * starts the screen from its own createIntent. entry() takes a bound row of its single list, so
 * the three entries are addressed as positions 0, 1 and 2. Each test follows the started intent
 * with nextStarted() and, when the next screen is under test, launches it with start().
 */
package com.melviria.nexus7tester

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melviria.nexus7tester.settings.Fragment_PrivacySettings
import com.norlebex.baseutils.apputils.showlicenses.ShowLicensesActivity
import com.norlebex.gdprconsent.GdprConsentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PrivacyTest {
    private fun settings() = start(
        Fragment_PrivacySettings.Activity_PrivacySettings::class.java,
        Fragment_PrivacySettings.createIntent(RuntimeEnvironment.getApplication())
    )

    /**
     * The !! fails the test when the row at that position is not bound.
     */
    private fun Fragment_PrivacySettings.Activity_PrivacySettings.entry(position: Int): View =
        window.decorView.all<RecyclerView>().single().findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun privacySettingsShowThreeEntriesAndOpenThePolicy() {
        val activity = settings()
        assertEquals("Privacy settings", activity.title)
        val titles = activity.window.decorView.all<TextView>().map { it.text.toString() }
        // containsAll is used because the window holds other texts too, such as the screen title.
        assertTrue(titles.containsAll(listOf("Privacy policy", "Withdraw consent", "Open source licenses")))

        activity.entry(0).performClick()
        val intent = activity.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The link must match the privacy_policy_url string resource.
        assertEquals(activity.getString(R.string.privacy_policy_url), intent.dataString)
    }

    @Test
    fun privacyPolicyWithoutABrowserToastsTheError() {
        val activity = settings()
        // checkActivities(true) makes Robolectric's startActivity throw ActivityNotFoundException
        // when nothing handles the intent, as on a device with no browser.
        shadowOf(activity.application).checkActivities(true)
        activity.entry(0).performClick()
        // The app must catch that exception and show this toast instead.
        assertEquals("No browser is installed.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withdrawingConsentRunsTheConsentFlowAndGoesOnWithTheApp() {
        val settings = settings()
        settings.entry(1).performClick()
        // Withdrawing must close the settings screen and start the consent flow.
        assertTrue(settings.isFinishing)
        val intent = settings.nextStarted()!!
        assertEquals(GdprConsentActivity::class.java.name, intent.component!!.className)

        val flow = start(GdprConsentActivity::class.java, intent)
        val dialog = ShadowDialog.getLatestDialog()
        val content = dialog.findViewById<TextView>(R.id.contentText)
        // The dialog's content text is filled later, so the test waits for it.
        waitUntil { content.text.isNotEmpty() }
        assertTrue(content.text.startsWith(flow.getString(R.string.consent_message_line1)))
        assertEquals(flow.getString(R.string.consent_confirm_message_just_consent), dialog.findViewById<TextView>(R.id.messageText).text.toString())
        // The buy button stays hidden in this flow.
        assertEquals(View.GONE, dialog.findViewById<Button>(R.id.btnBuyprokey).visibility)

        // Consenting closes the first dialog and brings up an AlertDialog form.
        dialog.findViewById<Button>(R.id.btnConsent).performClick()
        idle()
        assertFalse(dialog.isShowing)
        val form = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The form's negative button leads to consent for non-personalised ads.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()

        // Afterwards ads may be requested but are not personalised, MainActivity starts again, and
        // the flow closes.
        assertTrue(GdprConsentActivity.canRequestAds(flow))
        assertFalse(GdprConsentActivity.isPersonalised(flow))
        assertEquals(MainActivity::class.java.name, flow.nextStarted()!!.component!!.className)
        assertTrue(flow.isFinishing)
    }

    @Test
    fun licencesScreenExpandsTextsAndTriesTheButtonsActivity() {
        val settings = settings()
        settings.entry(2).performClick()
        val intent = settings.nextStarted()!!
        assertEquals(ShowLicensesActivity::class.java.name, intent.component!!.className)

        val licences = start(ShowLicensesActivity::class.java, intent)
        assertEquals("Open source licenses", licences.supportActionBar!!.title)
        val list = licences.window.decorView.all<RecyclerView>().single()
        // Five rows but four licence titles, because the last row, used at the end, has no
        // licenseTitle.
        assertEquals(5, list.adapter!!.itemCount)
        val titles = list.all<TextView>().filter { it.id == R.id.licenseTitle }.map { it.text.toString() }
        assertEquals(listOf("Android Open Source Project", "Material Design Icons", "ToastCompat", "Gson"), titles)

        val item = list.findViewHolderForAdapterPosition(0)!!.itemView
        val text = item.findViewById<TextView>(R.id.licenseText)
        val icon = item.findViewById<ImageView>(R.id.expandIcon)
        // createdFromResId shows which drawable resource the icon was made from.
        assertEquals(R.drawable.ic_expand, shadowOf(icon.drawable).createdFromResId)
        // The first tap expands the text and swaps the icon to the collapse drawable.
        item.findViewById<View>(R.id.toggle).performClick()
        assertEquals(View.VISIBLE, text.visibility)
        assertEquals(R.drawable.ic_collapse, shadowOf(icon.drawable).createdFromResId)
        // a second tap within the throttle interval is ignored
        item.findViewById<View>(R.id.toggle).performClick()
        assertEquals(View.VISIBLE, text.visibility)
        // Advances main-looper time by 300 ms; Robolectric moves SystemClock with it, so the next
        // tap counts again.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        item.findViewById<View>(R.id.toggle).performClick()
        assertEquals(View.GONE, text.visibility)
        assertEquals(R.drawable.ic_expand, shadowOf(icon.drawable).createdFromResId)

        // the named activity is not in this app: nothing starts
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertNull(licences.nextStarted())
    }
}
