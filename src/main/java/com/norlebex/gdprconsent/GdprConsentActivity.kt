/*
 * Runs the consent flow before the app's next screen: onCreate shows a ConsentDialog, whose
 * consent button starts the User Messaging Platform request. If the info update succeeds, the
 * privacy options form is shown when consent was obtained before; otherwise the consent form is
 * loaded and shown if required. Every outcome, failure included, ends in goOn, which starts the
 * configured activity and finishes this one. The Config arrives as an intent extra put there by
 * start(), and the formRunning flag stops a second request while one is under way.
 */
package com.norlebex.gdprconsent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlinx.parcelize.Parcelize
import unnamed.AppUtils
import unnamed.ConsentDialog
import unnamed.ConsentDismissedMessage
import unnamed.ConsentFailureMessage
import unnamed.ConsentFormAlreadyRunningMessage
import unnamed.ConsentFormStartedMessage
import unnamed.ConsentUpdateSuccessMessage
import unnamed.LogUtils
import unnamed.PrivacyOptionsFormMessage
import unnamed.getParcelableExtraCompat

/**
 * The consent flow: the consent dialog, then the consent service's form; when the form is
 * dismissed the app goes on with the configured activity.
 */
class GdprConsentActivity : AppCompatActivity() {

    /**
     * @param dialogThemeResId theme of the consent dialog
     * @param nextActivity the activity the app goes on with once the form is dismissed
     * @param buyLink where the buy button leads; null shows no buy button
     */
    @Parcelize
    data class Config(
        @StyleRes val dialogThemeResId: Int,
        val nextActivity: Class<out Activity>,
        val buyLink: String? = null,
    ) : Parcelable

    /**
     * Read on first use, in onCreate. A missing extra throws IllegalStateException, so the
     * activity must be started through start().
     */
    private val config by lazy {
        intent.getParcelableExtraCompat(KEY_CONFIG, Config::class.java) ?: error("Config needs to be set")
    }

    /**
     * True from the start of a request until goOn; it makes a second tap on the consent button do
     * nothing.
     */
    private var formRunning = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no buyLink the let yields null, so the dialog gets no buy block; otherwise the
        // block opens the link with ACTION_VIEW.
        ConsentDialog(
            this,
            config.dialogThemeResId,
            showConsentFormBlock = { requestConsentForm() },
            exitAppBlock = { AppUtils.finishTask(this) },
            buyAppBlock = config.buyLink?.let { link -> { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) } },
        ).show()
    }

    private fun requestConsentForm() {
        // A second call while a form is under way only logs and returns.
        if (formRunning) {
            LogUtils.log(TAG, ConsentFormAlreadyRunningMessage(TAG))
            return
        }
        formRunning = true
        LogUtils.log(TAG, ConsentFormStartedMessage(TAG))
        val consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // Takes a success and a failure callback. Every path through both ends in goOn, so the app
        // always moves on, consented or not.
        consentInformation.requestConsentInfoUpdate(this, ConsentRequestParameters.Builder().build(), {
            LogUtils.log(TAG, ConsentUpdateSuccessMessage(TAG))
            // Consent given before is changed through the privacy options form.
            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                // The listener runs when the form closes; its error is logged whether null or not,
                // and the app goes on either way.
                UserMessagingPlatform.showPrivacyOptionsForm(this) { error ->
                    LogUtils.log(TAG, PrivacyOptionsFormMessage(error))
                    goOn()
                }
            } else {
                // When no form is required, the listener is called without anything being shown,
                // so goOn runs at once.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { error ->
                    LogUtils.log(TAG, ConsentDismissedMessage(TAG, error))
                    goOn()
                }
            }
        }, { error ->
            LogUtils.log(TAG, ConsentFailureMessage(TAG, error))
            // A failed update still continues to the next activity rather than keeping the user on
            // this screen.
            goOn()
        })
    }

    private fun goOn() {
        // Cleared first, ending the guard that requestConsentForm set.
        formRunning = false
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing instance of the next
        // activity instead of stacking another one. finish() then takes this screen off the back
        // stack.
        startActivity(Intent(this, config.nextActivity).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    companion object {
        private const val TAG = "GdprConsent"
        private const val KEY_CONFIG = "KEY_GDPR_CONSENT_CONFIG"

        @JvmStatic
        fun start(activity: Activity, config: Config) {
            // The Config is parcelled into the intent under KEY_CONFIG, where the lazy config
            // reads it back.
            activity.startActivity(Intent(activity, GdprConsentActivity::class.java).putExtra(KEY_CONFIG, config))
        }

        /** Whether the consent answer lets ads be requested. */
        @JvmStatic
        fun canRequestAds(context: Context) = UserMessagingPlatform.getConsentInformation(context).canRequestAds()

        /**
         * Whether ads may be personalised: the IAB TCF consents for storing information (purpose 1)
         * and for personalised ads (purposes 3 and 4) are all given.
         */
        @JvmStatic
        fun isPersonalised(context: Context): Boolean {
            // With no stored consent string, ads are not personalised.
            val consents = PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_PurposeConsents", null) ?: return false
            // The string holds one character per purpose, purpose n at index n-1. For example,
            // "1011" has '1' at indexes 0, 2 and 3 and gives true. "11" is too short: getOrNull
            // gives null at index 2, so the result is false.
            return listOf(0, 2, 3).all { consents.getOrNull(it) == '1' }
        }
    }
}
