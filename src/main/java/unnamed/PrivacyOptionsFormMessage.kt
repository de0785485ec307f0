/*
 * Formats a privacy options form log line; with no error, the code and the message print as null.
 */
package unnamed

import com.google.android.ump.FormError

class PrivacyOptionsFormMessage(private val consentError: FormError?) : (Unit) -> String {
    override fun invoke(unit: Unit) = "GACM: showPrivacyOptionsForm --> err=${consentError?.errorCode}:${consentError?.message}"
}
