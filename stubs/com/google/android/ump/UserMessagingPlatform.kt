/*
 * Stand-in for Google's consent SDK (com.google.android.ump), which is not served here. Only the
 * members that the app calls. No server is reached: the device is taken to need consent, and the
 * form is a plain dialog that asks whether ads may be personalised. The answer is kept the way a
 * consent platform hands it to apps: the IAB TCF purpose consents in the default shared preferences
 * ("1111111111" when personalised, "1000000000" when only storage for non-personalised ads is
 * allowed), beside the consent status.
 */
package com.google.android.ump

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

class FormError(val errorCode: Int, val message: String)

class ConsentRequestParameters private constructor() {
    class Builder {
        fun build() = ConsentRequestParameters()
    }
}

fun interface OnConsentFormDismissedListener {
    fun onConsentFormDismissed(error: FormError?)
}

interface ConsentInformation {
    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }

    fun getConsentStatus(): Int
    fun canRequestAds(): Boolean
    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        successListener: OnConsentInfoUpdateSuccessListener,
        failureListener: OnConsentInfoUpdateFailureListener,
    )
}

object UserMessagingPlatform {
    private const val KEY_STATUS = "ump_consent_status"
    private const val KEY_PURPOSE_CONSENTS = "IABTCF_PurposeConsents"

    private fun prefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = object : ConsentInformation {
        private val appContext = context.applicationContext

        override fun getConsentStatus() = prefs(appContext).getInt(KEY_STATUS, ConsentInformation.ConsentStatus.UNKNOWN)

        override fun canRequestAds() = getConsentStatus().let {
            it == ConsentInformation.ConsentStatus.OBTAINED || it == ConsentInformation.ConsentStatus.NOT_REQUIRED
        }

        // No server is asked, and the failure listener is never called. The real SDK asks its
        // server and calls the failure listener when the update fails.
        override fun requestConsentInfoUpdate(
            activity: Activity,
            params: ConsentRequestParameters,
            successListener: ConsentInformation.OnConsentInfoUpdateSuccessListener,
            failureListener: ConsentInformation.OnConsentInfoUpdateFailureListener,
        ) {
            if (getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN) {
                prefs(appContext).edit().putInt(KEY_STATUS, ConsentInformation.ConsentStatus.REQUIRED).apply()
            }
            activity.runOnUiThread { successListener.onConsentInfoUpdateSuccess() }
        }
    }

    @JvmStatic
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: OnConsentFormDismissedListener) {
        if (getConsentInformation(activity).getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            showForm(activity, listener)
        } else {
            listener.onConsentFormDismissed(null)
        }
    }

    @JvmStatic
    fun showPrivacyOptionsForm(activity: Activity, listener: OnConsentFormDismissedListener) = showForm(activity, listener)

    private fun showForm(activity: Activity, listener: OnConsentFormDismissedListener) {
        // Only the status and the purpose consents are written. A real TCF consent form also
        // stores other IABTCF_ keys, such as IABTCF_TCString and IABTCF_gdprApplies.
        fun answer(personalised: Boolean) {
            prefs(activity).edit()
                .putInt(KEY_STATUS, ConsentInformation.ConsentStatus.OBTAINED)
                .putString(KEY_PURPOSE_CONSENTS, if (personalised) "1111111111" else "1000000000")
                .apply()
        }
        AlertDialog.Builder(activity)
            .setTitle("Personalised ads")
            .setMessage("May ads be personalised with data from this device?")
            .setCancelable(false)
            .setPositiveButton("Consent") { _, _ -> answer(true) }
            .setNegativeButton("Do not consent") { _, _ -> answer(false) }
            .setOnDismissListener { listener.onConsentFormDismissed(null) }
            .show()
    }
}
